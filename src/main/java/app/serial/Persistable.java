/*
 * Contract for objects that report a type id and fill their own fields from a byte stream.
 */
package app.serial;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public interface Persistable
{
    public int getTypeId();  
    
    public ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException;

}
