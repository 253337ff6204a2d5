/*
 * Dispatches RMI calls arriving for a ClientLoginCallbackImpl. It resolves which of eight callback
 * methods is meant, reads that method's arguments from the call, invokes it on the target, and
 * writes the result or a bare success marker. A caller names the method either by a per-method
 * hash with a negative operation number, or by an index into operations together with the
 * interface hash. getOperations exposes the same method list, in the same order as the switch
 * cases.
 */
package hec.client;

import hec.server.LoginCallbackImpl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * RMI skeleton dispatching remote calls to a ClientLoginCallbackImpl.
 */
public final class ClientLoginCallbackImpl_Skel implements Skeleton {
	/**
	 * Checked only for calls that give a non-negative operation number; a different value raises
	 * SkeletonMismatchException.
	 */
	private static final long interfaceHash = 2540182713299142450L;

	/**
	 * Order matters: an index in this array is the operation number handled by the matching case
	 * in dispatch.
	 */
	private static final Operation[] operations = {
			new Operation("java.lang.String getUrl()"),
			new Operation("boolean ping()"),
			new Operation("void postAction(hec.lang.Action, java.lang.Object)"),
			new Operation("void postAlarmMessage(java.lang.String, java.awt.Color, java.awt.Color)"),
			new Operation("void postDataStreamStatus(java.lang.String, java.lang.String, java.awt.Color)"),
			new Operation("void postMessage(java.lang.String, java.lang.String, java.lang.String, int)"),
			new Operation("void postSystemMessage(java.lang.String, int)"),
			new Operation("void unbind()") };

	/** Creates a new instance of ClientLoginCallbackImpl_Skel */
	public ClientLoginCallbackImpl_Skel() {
	}

	@Override
	public void dispatch(final Remote obj, final RemoteCall call, int opnum, final long hash) throws Exception {
		// A negative operation number means the method is named by its hash. Each known hash maps
		// to the index of one entry in operations, and any other hash fails with
		// UnmarshalException before anything is read.
		if (opnum < 0) {
			if (hash == -3916922505016776705L) {
				opnum = 0;
			} else if (hash == 587447140426392889L) {
				opnum = 1;
			} else if (hash == -4339022265148283839L) {
				opnum = 2;
			} else if (hash == -6112605456438385042L) {
				opnum = 3;
			} else if (hash == 2468943072390524734L) {
				opnum = 4;
			} else if (hash == -8705128194618412821L) {
				opnum = 5;
			} else if (hash == -71286377717898534L) {
				opnum = 6;
			} else if (hash == 1301280719579594756L) {
				opnum = 7;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else if (hash != interfaceHash) {
			throw new SkeletonMismatchException("interface hash mismatch");
		}

		// The cast fails with ClassCastException if the exported object is not a
		// ClientLoginCallbackImpl.
		final ClientLoginCallbackImpl impl = (ClientLoginCallbackImpl) obj;
		switch (opnum) {
		case 0: // getUrl()
		{
			// getUrl takes no arguments, so the input stream is released at once, before the call.
			call.releaseInputStream();
			final String _result = ((LoginCallbackImpl) impl).getUrl();
			try {
				// Passing true marks a normal return; the String result then follows in the
				// stream.
				final ObjectOutput out = call.getResultStream(true);
				out.writeObject(_result);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 1: // ping()
		{
			call.releaseInputStream();
			final boolean _result = ((LoginCallbackImpl) impl).ping();
			try {
				final ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(_result);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 2: // postAction(hec.lang.Action, java.lang.Object)
		{
			// Arguments must be read in the declared parameter order, matching the order in which
			// the caller wrote them.
			hec.lang.Action $param_Action_1;
			java.lang.Object $param_Object_2;
			try {
				final ObjectInput in = call.getInputStream();
				$param_Action_1 = (hec.lang.Action) in.readObject();
				$param_Object_2 = (java.lang.Object) in.readObject();
			} catch (final IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (final ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Releasing in finally frees the input stream whether or not unmarshalling
				// succeeded, and before the target method runs.
				call.releaseInputStream();
			}
			((LoginCallbackImpl) impl).postAction($param_Action_1, $param_Object_2);
			try {
				// Even for a void method the result stream must be requested, since requesting it
				// writes the normal-return header; nothing else follows it.
				@SuppressWarnings("unused")
				final ObjectOutput out = call.getResultStream(true);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 3: // postAlarmMessage(java.lang.String, java.awt.Color, java.awt.Color)
		{
			java.lang.String $param_String_1;
			java.awt.Color $param_Color_2;
			java.awt.Color $param_Color_3;
			try {
				final ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_Color_2 = (java.awt.Color) in.readObject();
				$param_Color_3 = (java.awt.Color) in.readObject();
			} catch (final IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (final ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Exceptions thrown by the target method are not caught here, so they leave dispatch
			// before any result stream is requested.
			impl.postAlarmMessage($param_String_1, $param_Color_2, $param_Color_3);
			try {
				@SuppressWarnings("unused")
				final ObjectOutput out = call.getResultStream(true);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 4: // postDataStreamStatus(java.lang.String, java.lang.String, java.awt.Color)
		{
			java.lang.String $param_String_1;
			java.lang.String $param_String_2;
			java.awt.Color $param_Color_3;
			try {
				final ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_String_2 = (java.lang.String) in.readObject();
				$param_Color_3 = (java.awt.Color) in.readObject();
			} catch (final IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (final ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			impl.postDataStreamStatus($param_String_1, $param_String_2, $param_Color_3);
			try {
				@SuppressWarnings("unused")
				final ObjectOutput out = call.getResultStream(true);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 5: // postMessage(java.lang.String, java.lang.String, java.lang.String, int)
		{
			java.lang.String $param_String_1;
			java.lang.String $param_String_2;
			java.lang.String $param_String_3;
			int $param_int_4;
			try {
				final ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_String_2 = (java.lang.String) in.readObject();
				$param_String_3 = (java.lang.String) in.readObject();
				// The int argument is read as a primitive with readInt, not as an object.
				$param_int_4 = in.readInt();
			} catch (final IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (final ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			impl.postMessage($param_String_1, $param_String_2, $param_String_3, $param_int_4);
			try {
				@SuppressWarnings("unused")
				final ObjectOutput out = call.getResultStream(true);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 6: // postSystemMessage(java.lang.String, int)
		{
			java.lang.String $param_String_1;
			int $param_int_2;
			try {
				final ObjectInput in = call.getInputStream();
				$param_String_1 = (java.lang.String) in.readObject();
				$param_int_2 = in.readInt();
			} catch (final IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (final ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((LoginCallbackImpl) impl).postSystemMessage($param_String_1, $param_int_2);
			try {
				@SuppressWarnings("unused")
				final ObjectOutput out = call.getResultStream(true);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 7: // unbind()
		{
			call.releaseInputStream();
			((LoginCallbackImpl) impl).unbind();
			try {
				@SuppressWarnings("unused")
				final ObjectOutput out = call.getResultStream(true);
			} catch (final IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Reached when an operation number outside 0 to 7 arrives with a matching interface hash.
		default:
			throw new UnmarshalException("invalid method number");
		}
	}

	@Override
	public Operation[] getOperations() {
		try {
			// Returns a copy so callers cannot alter the shared operations array.
			return operations.clone();
		} catch (final Throwable e) {
			throw rethrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
