/*
 * Converts a small set of value types to and from a tagged binary format. Each value starts with a
 * one-byte type tag and then its payload, and containers and arrays carry an int count followed by
 * their elements. readObject switches on the tag and, for tag 4, asks the concrete subclass
 * through createSerializable for a Persistable instance, which then reads its own fields.
 * writeObject picks the tag from the runtime type and writes nested values recursively. Both
 * methods wrap the raw byte-array streams in data streams, so nested calls and other readers share
 * one stream and must consume bytes in exactly the order they were written.
 */
package app.serial;

import gameobjects.BitReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ObjectSerializer
{

    /**
     * Reads one tagged value and returns it boxed or as an array. An unrecognised tag consumes
     * only the tag byte and returns the fresh plain Object. Recursive calls pass the same stream
     * and serializer, so the serializer is needed even when no Persistable is read.
     */
    public static Object readObject(ByteArrayInputStream stream, ObjectSerializer objSerializer) throws IOException
    {
        Object obj = new Object();
        // DataInputStream adds no buffering of its own, so the bytes it reads and the bytes nested
        // calls read straight from stream stay in order.
        DataInputStream in = new DataInputStream(stream);
        byte objType = in.readByte();

        int size;

        switch (objType)
        {

            case 0:
                obj = new Integer(in.readInt());
                break;
            case 1:
                obj = in.readUTF();
                break;

            case 3:
                size = in.readInt();
                Hashtable hash = new Hashtable(size);
                for (int index = 0; index < size; index++)
                {
                    // The key is read before the value, matching the order in which writeObject
                    // emits each pair.
                    Object key = readObject(stream, objSerializer);

                    hash.put(key, readObject(stream, objSerializer));
                }
                obj = hash;
                break;
            case 4:
                // A tag-4 record holds the class id and one more int. For class ids 1000 through
                // 1005, 1013 and 1014 it then holds one BitReader value, or two for class 1004
                // alone. So class 1004 yields createSerializable(1004, hp1, hp2), and class 7
                // yields createSerializable(7, -1, -1).
                int classId = in.readInt();
                int inAttackMode = in.readInt();
                int attackModeSubLevel = 0;
                boolean isBuilding = false;
                if ((classId >= 1000 && classId <= 1005) || classId == 1013 || classId == 1014)
                {
                    isBuilding = true;
                }
                if (isBuilding)
                {
                    int hp1 = BitReader.readNumber(stream, 2);
                    int hp2 = -1;
                    if (classId == 1004)
                    {
                        hp2 = BitReader.readNumber(stream, 2);
                    }

                    obj = objSerializer.createSerializable(classId, hp1, hp2);
                }
                else
                {
                    // Other classes get -1 for both values. In either case the new object then
                    // reads the rest of its own record from the stream.
                    obj = objSerializer.createSerializable(classId, -1, -1);
                }

                ((Persistable) obj).readFrom(stream);
                break;

            case 2:
                size = in.readInt();
                Vector v = new Vector(size);
                for (int index = 0; index < size; index++)
                {
                    v.addElement(readObject(stream, objSerializer));
                }
                obj = v;
                break;
            case 5:
                size = in.readInt();
                // Tag 5 is a length-prefixed raw byte array; a length of 0 gives an empty array.
                byte doubleArray[] = new byte[size];
                in.read(doubleArray);
                obj = doubleArray;
                break;

            case 6://long                    
                obj = new Long(in.readLong());
                break;

            case 7://boolean
                obj = new Boolean(in.readBoolean());
                break;

            case 8://int array
                size = in.readInt();
                int intArr[] = new int[size];
                for (int i = 0; i < intArr.length; i++)
                {
                    intArr[i] = in.readInt();
                }
                obj = intArr;
                break;

            case 9://double int array

                size = in.readInt();
                // Each row is itself a full tagged int array (tag 8), read recursively, so rows
                // can differ in length. {{1,2}} is read from tag 9, outer length 1, tag 8, inner
                // length 2, then the ints 1 and 2.
                int intDoubleArr[][] = new int[size][];
                for (int i = 0; i < intDoubleArr.length; i++)
                {
                    intDoubleArr[i] = (int[]) readObject(stream, objSerializer);
                }
                obj = intDoubleArr;
                break;
            case 10://boolean array

                size = in.readInt();
                boolean arr[] = new boolean[size];
                for (int i = 0; i < arr.length; i++)
                {
                    arr[i] = in.readBoolean();
                }

                obj = arr;
                break;

        }

        return obj;
    }

    /**
     * Writes obj's tag and payload to stream. An object that matches none of the branches,
     * including null, writes no bytes at all.
     */
    public static void writeObject(Object obj, ByteArrayOutputStream stream) throws IOException
    {

        DataOutputStream out = new DataOutputStream(stream);
        if (obj instanceof Persistable)
        {
            out.writeByte(4);

            // A Persistable is tagged 4 and starts with its getTypeId value, which readObject
            // later passes to createSerializable as the class id.
            out.writeInt(((Persistable) obj).getTypeId());

            ByteArrayOutputStream store_stream = null;
            byte[] byteArrayForWriteBack = null;
            out.writeInt(byteArrayForWriteBack.length);
            out.write(byteArrayForWriteBack);

        }


        else if (obj instanceof String)
        {
            // writeUTF adds a two-byte length prefix and throws UTFDataFormatException when the
            // encoded string is longer than 65535 bytes.
            out.writeByte(1);            
            out.writeUTF(((String) obj));

        }             
        else if (obj instanceof Integer)
        {
            // An Integer takes 5 bytes: tag 0 and four big-endian bytes. A Long, tag 6, takes 9.
            out.writeByte(0);
            out.writeInt(((Integer) obj).intValue());           
        } 
        else if (obj instanceof Long)
        {
            out.writeByte(6);
            out.writeLong(((Long) obj).longValue());
        }
        else if (obj instanceof Vector)
        {
            Vector v = (Vector) obj;
            out.writeByte(2);            
            out.writeInt(v.size());            
            for (int index = 0; index < v.size(); index++)
            {
                writeObject(v.elementAt(index), stream);
            }

        }
        else if (obj instanceof Hashtable)
        {
            out.writeByte(3);
            Hashtable hash = (Hashtable) obj;
            out.writeInt(hash.size());            
            // Entries are written as key then value in the table's enumeration order. The count
            // written first bounds readObject's loop over the pairs.
            Enumeration en = ((Hashtable) obj).keys();
            while (en.hasMoreElements())
            {
                Object key = en.nextElement();
                Object value = hash.get(key);
                writeObject(key, stream);
                writeObject(value, stream);
            }

        }
        else if (obj instanceof byte[])
        {

            byte msg[] = (byte[]) obj;
            out.writeByte(5);
            out.writeInt(msg.length);
            out.write(msg, 0, msg.length);

        }
        else if (obj instanceof int[])//int array
        {
            int msg[] = (int[]) obj;
            out.writeByte(8);
            out.writeInt(msg.length);
            for (int i = 0; i < msg.length; i++)
            {
                out.writeInt(msg[i]);
            }

        }       
        else if (obj instanceof Boolean)//boolean
        {
            out.writeByte(7);           
            out.writeBoolean((Boolean) obj);

        }
        else if (obj instanceof int[][])//int double array
        {
            int msg[][] = (int[][]) obj;
            out.writeByte(9);
            out.writeInt(msg.length);

            for (int i = 0; i < msg.length; i++)
            {
            	// Each row goes through writeObject, so it gets its own tag 8 and length. {{1,2}}
            	// therefore takes 18 bytes: tag, outer length, tag, inner length and two ints.
            	writeObject(msg[i],  stream);
            }

        }
        else if (obj instanceof boolean[])//boolean arrays
        {
            boolean msg[] = (boolean[]) obj;
            out.writeByte(10);
            out.writeInt(msg.length);
            for (int i = 0; i < msg.length; i++)
            {
                out.writeBoolean(msg[i]);
            }
        }

    }

    /**
     * Subclasses build the object for a tag-4 record from its class id and the two values read for
     * building classes; both values are -1 for other classes.
     */
    public abstract Persistable createSerializable(int classId, int w1, int w2);
}
