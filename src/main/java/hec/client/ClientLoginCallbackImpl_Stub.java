/*
 * Client-side proxy that forwards each ClientLoginCallback and LoginCallback call over Java RMI to
 * a remote object through the RemoteRef held in ref. A static initializer checks once whether that
 * reference type offers the reflective invoke form and, if so, caches a Method object for each of
 * the eight remote methods. Every call then picks one of two paths by the shared useNewInvoke
 * flag. The reflective path passes the Method, the arguments in an Object array and a per-method
 * hash. The older path opens a RemoteCall by index into operations, writes the arguments, invokes,
 * reads any return value and releases the call with done; both paths let RemoteException and
 * runtime exceptions through and wrap other checked exceptions in UnexpectedException.
 */
package hec.client;

import hec.csinterface.ClientLoginCallback;
import hec.csinterface.LoginCallback;
import hec.lang.Action;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ClientLoginCallbackImpl_Stub extends RemoteStub implements ClientLoginCallback, LoginCallback {
    /**
     * Signatures of the remote methods in the order the older path numbers them: the index passed
     * to newCall selects the entry, so getUrl is 0 and unbind is 7, and reordering this array
     * would dispatch calls to the wrong remote method unless the receiving side changed to match.
     */
    private static final Operation[] operations = new Operation[]{
        new Operation("java.lang.String getUrl()"),
        new Operation("boolean ping()"),
        new Operation("void postAction(hec.lang.Action, java.lang.Object)"),
        new Operation("void postAlarmMessage(java.lang.String, java.awt.Color, java.awt.Color)"),
        new Operation("void postDataStreamStatus(java.lang.String, java.lang.String, java.awt.Color)"),
        new Operation("void postMessage(java.lang.String, java.lang.String, java.lang.String, int)"),
        new Operation("void postSystemMessage(java.lang.String, int)"),
        new Operation("void unbind()")
    };
    /**
     * Same value that each older-path newCall passes as its hash, tying the call to this exact set
     * of operations.
     */
    private static final long interfaceHash = 2540182713299142450L;
    /**
     * Stub instances are serializable through RemoteStub, and this version number is checked when
     * one is read back.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Written only by the static initializer; true means every method uses the reflective invoke
     * with the cached Method fields below, false means some of those fields may be null and the
     * index-based path is used instead.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_getUrl_0;
    private static java.lang.reflect.Method $method_ping_1;
    private static java.lang.reflect.Method $method_postAction_2;
    private static java.lang.reflect.Method $method_postAlarmMessage_3;
    private static java.lang.reflect.Method $method_postDataStreamStatus_4;
    private static java.lang.reflect.Method $method_postMessage_5;
    private static java.lang.reflect.Method $method_postSystemMessage_6;
    private static java.lang.reflect.Method $method_unbind_7;
    /**
     * Class objects resolved by name through class$ on first use and then reused, so each name is
     * looked up at most once.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$hec$csinterface$LoginCallback;
    static Class class$hec$lang$Action;
    static Class class$java$lang$Object;
    static Class class$hec$csinterface$ClientLoginCallback;
    static Class class$java$lang$String;
    static Class class$java$awt$Color;

    static {
        // Any NoSuchMethodException, whether from the probe or from any of the lookups below,
        // falls to the catch and leaves the stub on the older path.
        try {
            // Use the reflective invoke(Remote, Method, Object[], long) when the RemoteRef supports it
            Class remoteRefClass = class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
            Class[] invokeParams = new Class[]{class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote")), class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")), array$Ljava$lang$Object != null ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), Long.TYPE};
            // Only a probe: the returned Method is discarded, and the call exists to throw
            // NoSuchMethodException when the four-argument invoke is absent.
            remoteRefClass.getMethod("invoke", invokeParams);
            // Set before the per-method lookups, so the catch must clear it again if one of them
            // fails; otherwise a method could reach the reflective path with its Method field
            // still null.
            useNewInvoke = true;
            $method_getUrl_0 = (class$hec$csinterface$LoginCallback != null ? class$hec$csinterface$LoginCallback : (class$hec$csinterface$LoginCallback = class$("hec.csinterface.LoginCallback"))).getMethod("getUrl", new Class[0]);
            $method_ping_1 = (class$hec$csinterface$LoginCallback != null ? class$hec$csinterface$LoginCallback : (class$hec$csinterface$LoginCallback = class$("hec.csinterface.LoginCallback"))).getMethod("ping", new Class[0]);
            $method_postAction_2 = (class$hec$csinterface$LoginCallback != null ? class$hec$csinterface$LoginCallback : (class$hec$csinterface$LoginCallback = class$("hec.csinterface.LoginCallback"))).getMethod("postAction", new Class[]{class$hec$lang$Action != null ? class$hec$lang$Action : (class$hec$lang$Action = class$("hec.lang.Action")), class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = class$("java.lang.Object"))});
            // postAlarmMessage and postDataStreamStatus are looked up on ClientLoginCallback,
            // while the other six methods come from LoginCallback.
            $method_postAlarmMessage_3 = (class$hec$csinterface$ClientLoginCallback != null ? class$hec$csinterface$ClientLoginCallback : (class$hec$csinterface$ClientLoginCallback = class$("hec.csinterface.ClientLoginCallback"))).getMethod("postAlarmMessage", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")), class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color"))});
            $method_postDataStreamStatus_4 = (class$hec$csinterface$ClientLoginCallback != null ? class$hec$csinterface$ClientLoginCallback : (class$hec$csinterface$ClientLoginCallback = class$("hec.csinterface.ClientLoginCallback"))).getMethod("postDataStreamStatus", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color"))});
            // The int parameter is given as Integer.TYPE so the lookup matches the primitive
            // signature rather than one taking an Integer object.
            $method_postMessage_5 = (class$hec$csinterface$LoginCallback != null ? class$hec$csinterface$LoginCallback : (class$hec$csinterface$LoginCallback = class$("hec.csinterface.LoginCallback"))).getMethod("postMessage", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Integer.TYPE});
            $method_postSystemMessage_6 = (class$hec$csinterface$LoginCallback != null ? class$hec$csinterface$LoginCallback : (class$hec$csinterface$LoginCallback = class$("hec.csinterface.LoginCallback"))).getMethod("postSystemMessage", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Integer.TYPE});
            $method_unbind_7 = (class$hec$csinterface$LoginCallback != null ? class$hec$csinterface$LoginCallback : (class$hec$csinterface$LoginCallback = class$("hec.csinterface.LoginCallback"))).getMethod("unbind", new Class[0]);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }

    public ClientLoginCallbackImpl_Stub() {
    }

    /**
     * Binds the stub to the remote reference that every method reaches through this.ref.
     */
    public ClientLoginCallbackImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Resolves a class by fully qualified name; a missing class becomes NoClassDefFoundError, an
     * Error that the static initializer's catch of NoSuchMethodException does not handle, so class
     * initialization fails instead of falling back to the older path.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public String getUrl() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null arguments stand for a method with no parameters; the result arrives already
                // unmarshalled and only needs the cast.
                Object result = this.ref.invoke(this, $method_getUrl_0, (Object[])null, -3916922505016776705L);
                return (String)result;
            } else {
                // Index 0 selects getUrl in operations.
                RemoteCall call = this.ref.newCall(this, operations, 0, 2540182713299142450L);
                this.ref.invoke(call);

                String value;
                try {
                    ObjectInput in = call.getInputStream();
                    value = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally so the call is released whether reading the return
                    // value succeeds or throws.
                    this.ref.done(call);
                }

                return value;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // The interface declares only RemoteException, so any other checked exception from
            // invoke is wrapped here; MarshalException and UnmarshalException are RemoteExceptions
            // and leave unchanged through the previous catch.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean ping() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = this.ref.invoke(this, $method_ping_1, (Object[])null, 587447140426392889L);
                // The reflective invoke hands back the boolean boxed as a Boolean, which this cast
                // unboxes.
                return (Boolean)result;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 1, 2540182713299142450L);
                this.ref.invoke(call);

                boolean value;
                try {
                    ObjectInput in = call.getInputStream();
                    // The older path carries the return as a primitive boolean, so it is read with
                    // readBoolean rather than readObject.
                    value = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return value;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void postAction(Action action, Object o) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Both arguments go in declaration order inside the Object array; the void result
                // is ignored.
                this.ref.invoke(this, $method_postAction_2, new Object[]{action, o}, -4339022265148283839L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 2, 2540182713299142450L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written in parameter order, which the receiving side reads
                    // back in the same order.
                    out.writeObject(action);
                    out.writeObject(o);
                } catch (IOException e) {
                    // Failures while writing arguments are reported as MarshalException, distinct
                    // from the UnmarshalException used when reading results.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // A void method reads no return value, so done follows invoke directly to release
                // the call.
                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void postAlarmMessage(String s, Color color, Color color1) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_postAlarmMessage_3, new Object[]{s, color, color1}, -6112605456438385042L);
            } else {
                // Index 3 selects postAlarmMessage; both Color values are written as objects after
                // the message string.
                RemoteCall call = this.ref.newCall(this, operations, 3, 2540182713299142450L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(s);
                    out.writeObject(color);
                    out.writeObject(color1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void postDataStreamStatus(String s, String s1, Color color) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_postDataStreamStatus_4, new Object[]{s, s1, color}, 2468943072390524734L);
            } else {
                // Index 4 selects postDataStreamStatus, whose arguments go as two strings followed
                // by a Color.
                RemoteCall call = this.ref.newCall(this, operations, 4, 2540182713299142450L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(s);
                    out.writeObject(s1);
                    out.writeObject(color);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void postMessage(String s, String s1, String s2, int i) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int must be boxed to fit the Object array, while the older path below writes
                // it unboxed with writeInt.
                this.ref.invoke(this, $method_postMessage_5, new Object[]{s, s1, s2, new Integer(i)}, -8705128194618412821L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 5, 2540182713299142450L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(s);
                    out.writeObject(s1);
                    out.writeObject(s2);
                    // writeInt comes after the three strings, matching the primitive int that ends
                    // the signature at operations index 5.
                    out.writeInt(i);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void postSystemMessage(String s, int i) throws RemoteException {
        try {
            if (useNewInvoke) {
                // As in postMessage, the int is boxed only for the reflective path.
                this.ref.invoke(this, $method_postSystemMessage_6, new Object[]{s, new Integer(i)}, -71286377717898534L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 6, 2540182713299142450L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(s);
                    // The primitive int is written after the string, mirroring the order of the
                    // signature at operations index 6.
                    out.writeInt(i);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void unbind() throws RemoteException {
        try {
            if (useNewInvoke) {
                // unbind takes no arguments and returns nothing, so the reflective call passes
                // null for the arguments and the older path writes and reads nothing between
                // newCall and done.
                this.ref.invoke(this, $method_unbind_7, (Object[])null, 1301280719579594756L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 7, 2540182713299142450L);
                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
