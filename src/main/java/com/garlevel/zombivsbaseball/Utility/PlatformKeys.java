/*
 * Works out the handset's soft and centre key codes at startup and publishes them in static
 * fields. init first picks a vendor tag, from the microedition.platform property or by probing for
 * vendor classes and key names. Each detect method then maps that tag to key codes, sometimes
 * confirming a guess by checking that getKeyName reports a soft key. Every detect method catches
 * Throwable and falls back to a default code, so a failed probe does not stop init.
 */
package com.garlevel.zombivsbaseball.Utility;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class PlatformKeys {

    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int centerKey;
    private static String platform;

    static {
        (new String[1])[0] = "SonyEricssonP1i";
    }

    /**
     * Must run with the game's Canvas before the key fields are read, since they stay 0 until
     * then; detectPlatform has to come first because every other detect method compares its
     * result.
     */
    public static void init(Canvas c, MIDlet midlet) {
        String microedition = System.getProperty("microedition.platform");
        
        // the manufacturer check has no effect on the result
        if (microedition != null) {
            if (microedition.toLowerCase().indexOf("sony") == -1 &&
                microedition.toLowerCase().indexOf("motorola") != -1) {
                ;
            }
        }

        platform = detectPlatform(c);

        leftSoftKey = detectLeftSoftKey(c);
        rightSoftKey = detectRightSoftKey(c);
        centerKey = detectCenterKey(c);
        int clearKey = detectClearKey(c);
        try {
            String specific = midlet.getAppProperty("KeyPad-Type");
          }
        catch (Exception e) {
        }

    }

    /**
     * Every branch, including the exception handler, yields -8; the getKeyName lookups only decide
     * which branch assigns it.
     */
    private static int detectClearKey(Canvas c) {
        try {
            int clearKey = -8;

            if (platform.equals("motorola"))
              return -8;
            else
            if (platform.equals("nokia"))
              if(c.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
                clearKey = -8;
            else clearKey = -8;
            else
            if (platform.equals("samsung"))
              if(c.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
                clearKey = -8;
            else clearKey = -8;
            else
            if (platform.equals("siemens"))
              clearKey = -8;
            else
            if (platform.equals("SE"))
              if(c.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0)
                clearKey = -8;
              else if(c.getKeyName(-8).toUpperCase().indexOf("C") >= 0)
                clearKey = -8;
            else clearKey = -8;
            else
              clearKey = -8;


            return clearKey;
        } catch (Throwable t) {
          return -8;
        }
    }


    /**
     * Starts from 8. For two tags it uses -23 or -5 only when getKeyName calls that code a soft
     * key, one tag always gets -5, and any other tag or an exception from getKeyName gives 8.
     */
    private static int detectCenterKey(Canvas c) {
        try {
            int centerKey = 8;

            if (platform.equals("motorola"))
              if(c.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0)
                centerKey = -23;
            else centerKey = 8;
            else
            if (platform.equals("nokia"))
              if(c.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0)
                centerKey = -5;
            else centerKey = 8;
            else
            if (platform.equals("samsung"))
                centerKey = 8;
            else
            if (platform.equals("siemens"))
                centerKey = 8;
            else
            if (platform.equals("SE"))
                centerKey = -5;
              else centerKey = 8;


            return centerKey;
        } catch (Throwable t) {
          return 8;
        }
    }

    private static int detectRightSoftKey(Canvas c) {
        try {
            // Default values are platform specific, use the most known values.
            int rightSoftKey = -7;

            // Reads three key names, each in its own handler so an invalid code leaves an empty
            // name that matches nothing. Names are tested in the order -22, 21, 22, looking for
            // SOFT with 2 before SOFT with RIGHT; the first match wins and no match keeps -7.
            if (platform.equals("motorola")) {
                String name = "";
                
                try {
                    name = c.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e){                    
                }
                String underscore = "";
                try {
                underscore = c.getKeyName(-22).toUpperCase();
                }
                catch (IllegalArgumentException e){                    
                }

                String num = "";
                try {
                num = c.getKeyName(22).toUpperCase();
                }
                catch (IllegalArgumentException e){                    
                }
                
                if( underscore.indexOf("SOFT") >= 0 && underscore.indexOf("2") >= 0) {
                    rightSoftKey = -22;
                }
                else if( name.indexOf("SOFT") >= 0 && name.indexOf("2") >= 0) {
                    rightSoftKey = -22;
                }
                else if( num.indexOf("SOFT") >= 0 && num.indexOf("2") >= 0) {
                    rightSoftKey = 22;
                }
                else if( underscore.indexOf("SOFT") >= 0 && underscore.indexOf("RIGHT") >= 0) {
                    rightSoftKey = -21;
                }
                else if( name.indexOf("SOFT") >= 0 && name.indexOf("RIGHT") >= 0) {
                    rightSoftKey = 22;

                }
                else if( num.indexOf("SOFT") >= 0 && num.indexOf("RIGHT") >= 0) {
                    rightSoftKey = -22;
                }
            }
            else if (platform.equals("nokia")) {
                rightSoftKey = -7;
            }
            else if (platform.equals("samsung")) {
                rightSoftKey = -7;
            }
            else if (platform.equals("siemens")) {
                // This lookup has no handler of its own, so an invalid code drops to the outer
                // catch, which gives the same -7 as a name that does not match.
                String name = c.getKeyName(-4).toUpperCase();                
                if(name.indexOf("SOFT") >= 0){
                  if(name.indexOf("4") >= 0) rightSoftKey = -4;
                  else if(name.indexOf("RIGHT") >= 0) rightSoftKey = -4;
                  else rightSoftKey = -7;
                }
                else rightSoftKey = -7;
            }
            // SE
            else if (platform.equals("SE")){
                rightSoftKey = -7;
            }
            else if (platform.equals("NA")){
              // scan key codes and take the first right soft key found
              for(int i = -125; i <= 125; i++){
                if (i == 0)
                  continue;
                String name = c.getKeyName(i).toUpperCase();

              if(name.indexOf("SOFT") >= 0){
                if(name.indexOf("2") >= 0) {rightSoftKey = i; break;}
                else if(name.indexOf("4") >= 0) {rightSoftKey = i; break;}
                else if(name.indexOf("RIGHT") >= 0) {rightSoftKey = i; break;}
                else rightSoftKey = -7;
              }
            }
            }
            return rightSoftKey;

        } catch (Throwable t) {
          return -7;
        }


    }

    private static int detectLeftSoftKey(Canvas c) {
        try {
            // Default values are platform specific, use the most known values.
            int leftSoftKey = -6;

            // Same three-name probe as for the right key, using codes -21, 21 and -20 and looking
            // for 1 before LEFT; the first match wins and no match keeps -6.
            if (platform.equals("motorola")) {
                String name = "";
                try {
                    name = c.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e){                    
                }
                String underscore = "";
                try {
                underscore = c.getKeyName(-21).toUpperCase();
                }
                catch (IllegalArgumentException e){                    
                }

                String num = "";
                try {
                num = c.getKeyName(-20).toUpperCase();
                }
                catch (IllegalArgumentException e){                    
                }
                
                if( underscore.indexOf("SOFT") >= 0 && underscore.indexOf("1") >= 0) {
                    leftSoftKey = -21;
                }
                else if( name.indexOf("SOFT") >= 0 && name.indexOf("1") >= 0) {
                    leftSoftKey = 21;

                }
                else if( num.indexOf("SOFT") >= 0 && num.indexOf("1") >= 0) {
                    leftSoftKey = -20;

                }
                else if( underscore.indexOf("SOFT") >= 0 && underscore.indexOf("LEFT") >= 0) {
                    leftSoftKey = -21;
                }
                else if( name.indexOf("SOFT") >= 0 && name.indexOf("LEFT") >= 0) {
                    leftSoftKey = 21;
                }
                else if( num.indexOf("SOFT") >= 0 && num.indexOf("LEFT") >= 0) {
                    leftSoftKey = -20;
                }
            }
            else if (platform.equals("nokia")) {
                 leftSoftKey = -6;
            }
            else if (platform.equals("samsung")) {
                 leftSoftKey = -6;
            }
            else if (platform.equals("siemens")) {
                // As in detectRightSoftKey, an invalid code here falls to the outer catch and
                // gives the default -6.
                String name = c.getKeyName(-1).toUpperCase();                
                if(name.indexOf("SOFT") >= 0){
                  if(name.indexOf("1") >= 0) leftSoftKey = -1;
                  else if(name.indexOf("LEFT") >= 0) leftSoftKey = -1;
                  else leftSoftKey = -6;
                }
                else leftSoftKey = -6;
            }
            // SE
            else if (platform.equals("SE")){
                 leftSoftKey = -6;
            }
            else if (platform.equals("NA")){
              // scan key codes and take the first left soft key found
              for(int i = -125; i <= 125; i++){
                if (i == 0)
                  continue;
                String name = c.getKeyName(i).toUpperCase();

              if(name.indexOf("SOFT") >= 0){
                if(name.indexOf("1") >= 0) {leftSoftKey = i;  break;}
                else if(name.indexOf("LEFT") >= 0) {leftSoftKey = i; break;}
                else leftSoftKey = -6; 
              }
            }
            }
            return leftSoftKey != 0 ? leftSoftKey : -6;

        } catch (Throwable t) {
          return -6;
        }

   }


    /**
     * Returns a non-null tag on every path: the property check first, then class and key-name
     * probes, ending with "NA" when nothing matches.
     */
    private static String detectPlatform(Canvas c) {
        try {
            // indexOf is case-sensitive here; a null property throws, is caught, and detection
            // moves on to the class probes.
            String pl = System.getProperty("microedition.platform");
            if (pl.indexOf("Nokia") != -1)
                return "nokia";
            else
            if (pl.indexOf("SonyEricsson") != -1)
                return "SE";
        } catch (Throwable t) {
        }

        // Class.forName succeeds only when the named class is present, so each probe that loads
        // returns its tag and each one that throws moves on to the next.
        try {
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        } catch (Throwable t) {
            try
            {
              Class.forName("com.motorola.multimedia.Vibrator");
              return "motorola";
            } catch (Throwable t1) {
              try
              {
                Class.forName("com.motorola.graphics.j3d.Effect3D");
                return "motorola";
              } catch (Throwable t2) {
                try {
                  Class.forName("com.motorola.multimedia.Lighting");
                  return "motorola";
                } catch (Throwable t3) {
                  try
                  {
                    Class.forName("com.motorola.multimedia.FunLight");
                     return "motorola";
                  } catch (Throwable t4) {
                    try {
                      // Each key-name probe sits inside the previous one's catch, so the later
                      // codes are tried only if getKeyName threw; a name without SOFT skips them
                      // and detection goes on to the class probes below.
                      if(c.getKeyName(-21).toUpperCase().indexOf("SOFT") > -1)
                          return "motorola";
                    } catch (Throwable t5) {
                      try {
                        if(c.getKeyName(21).toUpperCase().indexOf("SOFT") > -1)
                          return "motorola";
                      } catch (Throwable t6) {
                        try {
                          if(c.getKeyName(-20).toUpperCase().indexOf("SOFT") > -1)
                            return "motorola";
                        } catch (Throwable t7) {
                          }
                      }
                    }
                    try {
                                        Class.forName("com.siemens.mp.io.File");
                                        return "siemens";
                                } catch (Throwable t5) {
                                        try {
                                                Class.forName("mmpp.media.MediaPlayer");
                                                // No detect method has a branch for this tag, so it
                                                // receives the default codes -6, -7 and 8.
                                                return "LG";
                                        } catch (Throwable t6) {
                        try {
                          Class.forName("mmpp.phone.Phone");
                          return "LG";

                        } catch (Throwable t7) {
                          try {
                            Class.forName("mmpp.lang.MathFP");
                            return "LG";
                          } catch (Throwable t8) {
                            try {
                              Class.forName("mmpp.media.BackLight");
                            return "LG";
                            } catch (Throwable t9) {
                              // This tag is the one that makes both soft-key methods scan key
                              // codes -125 to 125.
                              return "NA";
                            }
                          }
                        }
                                        }
                                }

                  }
                }
             }
            }
        }

    }
}
