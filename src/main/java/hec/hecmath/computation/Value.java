package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 *    Represents a quantity that can change, but is independent of time.  Any maths that uses
 *    this quantity does not have to know how it changes.  If it is setup to be notified, it will
 *    be notified when the value changes.
 *   <br>
 *   <b>Definition of Normal Values</b>
 *   <p>
 *    A <em>normal</em> value is defined as a value that does not equal infinity, positive
 *    infinity, nor NaN. (Not A Number). Most calculations are expected to result in normal
 *    values. If the reference is variable NORMAL and is intended to be a normal value then
 *    <code>Double.isNaN(NORMAL) == false && Double.isInfinite(NORMAL) == false</code> should
 *    be true.
 *   </p>
 *   <b>Class Behaviors</b>
 *   <ul>
 *    <li>Toggle treatment of undefined values with {@link #getTolerateUndefined()},
 *     {@link #setTolerateUndefined(boolean)}, {@link #getTolerateUndefinedByDefault()},
 *     {@link #setTolerateUndefinedByDefault(boolean)}</li>
 *    <li>Toggle exception throwing on undefined values with {@link #getExceptionOnUndefined()},
 *     {@link #setExceptionOnUndefined(boolean)}, {@link #getExceptionOnUndefinedByDefault()},
 *     {@link #setExceptionOnUndefinedByDefault(boolean)}</li>
 *    <li>Toggle allowance of denormalized values with {@link #getAllowDenormal()},
 *     {@link #setAllowDenormal(boolean)}, {@link #getAllowDenormalByDefault()},
 *     {@link #setAllowDenormalByDefault(boolean)}.</li>
 *   </ul>
 *
 */
public class Value implements Evaluable, Setable, Comparable<Value> {
	/**
	 * A number may have spaces around the exponent, for example "1.5 e - 3", but the mantissa
	 * needs digits before any point, so ".5" does not match.
	 */
	public static final String valuePattern = "[-+]?\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?";
	public static final String valuePatternWithoutSign = "\\d+(\\.\\d+)?(\\s*([eE]\\s*[-+]?\\s*\\d+(\\.\\d+)?))?";
	
	protected static boolean tolerateUndefinedByDefault = false;
	protected static boolean exceptionOnUndefinedByDefault = false;
	protected static boolean allowDenormalByDefault = true;
	
	public static boolean getTolerateUndefinedByDefault(){
		return tolerateUndefinedByDefault;
	}
	
	public static void setTolerateUndefinedByDefault( boolean setting ){
		tolerateUndefinedByDefault = setting;
	}
	
	public static boolean getExceptionOnUndefinedByDefault(){
		return exceptionOnUndefinedByDefault;
	}
	
	public static void setExceptionOnUndefinedByDefault( boolean setting ){
		exceptionOnUndefinedByDefault = setting;
	}
	
	public static boolean getAllowDenormalByDefault(){
		return allowDenormalByDefault;
	}
	
	public static void setAllowDenormalByDefault( boolean setting ){
		allowDenormalByDefault = setting;
	}
	
	public static double normalize( double value ){
		if( Double.isNaN( value ) || Double.isInfinite( value ) ){
			// NaN and the infinities all become this single sentinel, which setValue treats as
			// undefined. It is the negative of the largest float value.
			return -3.4028234663852886E38;
		}
		// Also true for +0.0, since -0.0 == 0.0; both return +0.0, which removes the negative-zero
		// sign.
		if( value == -0.0 ){
			return 0.0;
		}
		return value;
	}
	
	public static boolean isValue( String text ){
		return text.matches( valuePattern );
	}
	
	protected Set<UpdatableListener> updateListeners = null; 
	protected Object updateListenersLock = new Object();  // Guards access to updateListeners
	protected double value;
	protected boolean isSet = false;
	protected boolean tolerateUndefined = false;
	protected boolean exceptionOnUndefined = false;
	/**
	 * Each instance copies the class defaults when it is built, so later changes to a default do
	 * not affect Values that already exist.
	 */
	protected boolean allowDenormal = false;
	
	/**
	 * Create a {@code Value} that is not yet set. The undefined, exception and
	 * denormal settings are taken from the class defaults.
	 */
	public Value(){
		tolerateUndefined = tolerateUndefinedByDefault;
		exceptionOnUndefined = exceptionOnUndefinedByDefault;
		allowDenormal = allowDenormalByDefault;
	}
	
	/**
	 * Create a {@code Value} that is not <code>NULL</code> and starts with the specified value.
	 * @throws ComputationException if exceptions on undefined values is enabled and
	 * 		<code>value</code> is infinite, positive infinity or Not A Number (NaN).
	 */
	public Value( double value ) throws ComputationException {
		this();
		setValue( value );
	}
	
	/**
	 * Create a {@code Value} that is not <code>NULL</code> and starts with the specified value.
	 * @throws ComputationException if exceptions on undefined values is enabled and
	 * 		<code>value</code> is infinite, positive infinity or Not A Number (NaN).
	 */
	public Value( int value ) throws ComputationException {
		this();
		setValue( value );
	}
	
	/**
	 * Create a {@code Value} that is not <code>NULL</code> and starts with the specified value.
	 * @throws ComputationException if <code>value</code> is <code>NULL</code>, or is
	 * 		infinite, positive infinity or Not A Number (NaN).
	 */
	public Value( Double value ) throws ComputationException {
		this();
		setValue( value );
	}
	
	/**
	 * Create a {@code Value} that is not <code>NULL</code> and starts with the specified value.
	 * @throws ComputationException if <code>value</code> is <code>NULL</code>.
	 */
	public Value( Integer value ) throws ComputationException {
		this();
		setValue( value );
	}
	
	/**
	 * Create a {@code Value} that is not <code>NULL</code> and starts with the specified value.
	 * @see java.lang.Double#parseDouble(String)
	 * @throws ComputationException if <code>value</code> is <code>NULL</code>, or is
	 * 		infinite, positive infinity or Not A Number (NaN).
	 * @throws NumberFormatException if the string <code>value</code> does not contain a parsable double.
	 */
	public Value( String value ) throws ComputationException {
		this();
		setValue( value );
	}
	
	/**
	 * With allowDenormal true, NaN and infinities are stored as they are, and the undefined check
	 * below never fires for them.
	 */
	@Override
	/**
	 * Sets this {@code Value} object's {@link #value} to the specified {@code double}.
	 * If the <b>allow denormal values</b> setting is disabled, and the specified
	 * {@code double} is infinite, positive infinity, or Not A Number (NaN), then
	 * {@link #value} is set to the undefined value but no exception is thrown
	 * unless the <b>exception on undefined values</b> setting is enabled.
	 * 
	 * @param value The {@code double} to set this {@code Value} to.
	 * @throws ComputationException If the <b>allow denormal values</b> setting is
	 * 		disabled, and the <b>exception on undefined values</b> setting is enabled,
	 * 		and the specified {@code double} is infinite, positive infinity, or Not
	 * 		A Number (NaN).
	 */
	public synchronized void setValue( double value ) throws ComputationException {
		double newValue = allowDenormal ? value : normalize( value );
		// The check runs before assignment, so when it throws, the field, isSet and the
		// listeners keep their old state.
		if( newValue == -3.4028234663852886E38 && exceptionOnUndefined ){
			throw new ComputationException( "Value cannot be undefined." );
		}
		this.value = newValue;
		isSet = true;
		notifyListeners();
	}
	
	/**
	 * Sets this {@code Value} object's {@link #value} to the specified {@code int}.
	 * @param value The {@code int} to set this {@code Value} to.
	 * @throws ComputationException
	 */
	@Override
	public void setValue( int value ) throws ComputationException {
		setValue( (double) value );
	}
	
	/**
	 * Sets this {@code Value} object's {@link #value} to the specified {@code Double}.
	 * If the <b>allow denormal values</b> setting is disabled, and the specified
	 * {@code Double} is infinite, positive infinity, or Not A Number (NaN), then
	 * {@link #value} is set to the undefined value but no exception is thrown
	 * unless the <b>exception on undefined values</b> setting is enabled.
	 * 
	 * @param value The {@code Double} to set this {@code Value} to.
	 * @throws ComputationException If the specified {@code Double} is <code>null</code>,
	 * 		or if the <b>allow denormal values</b> setting is
	 * 		disabled, and the <b>exception on undefined values</b> setting is enabled,
	 * 		and the specified {@code Double} is infinite, positive infinity, or Not
	 * 		A Number (NaN).
	 */
	@Override
	public void setValue( Double value ) throws ComputationException {
		if( value == null ){
			throw new ComputationException( "Value cannot be null." );
		}
		setValue( value.doubleValue() );
	}
	
	/**
	 * Sets this {@code Value} object's {@link #value} to the specified {@code Integer}.
	 *
	 * @param value The {@code Integer} to set this {@code Value} to.
	 * @throws ComputationException If the specified {@code Integer} is <code>null</code>.
	 */
	@Override
	public void setValue( Integer value ) throws ComputationException {
		if( value == null ){
			throw new ComputationException( "Value cannot be null." );
		}
		setValue( value.intValue() );
	}
	
	/**
	 * Sets this {@code Value} object's {@link #value} to the value represented by
	 * the specified {@code String}.  For allowance of denormalized values, and
	 * exception throwing when undefined is passed in,<p>
	 * <code>setValue( Double.parseDouble( value ) )</code> is used.  Refer to
	 * {@link #setValue(double)} and {@link java.lang.Double#parseDouble(String)}
	 * for more details.
	 *
	 * @param value The {@code String} to parse the {@code double} this {@code Value} is to be set to.
	 * @throws ComputationException If the specified {@code String} is <code>null</code>.
	 */
	@Override
	public void setValue( String value ) throws ComputationException {
		if( value == null ){
			throw new ComputationException( "Value cannot be null." );
		}
		// Double.parseDouble accepts forms that valuePattern rejects, and throws
		// NumberFormatException when the text cannot be parsed.
		setValue( Double.parseDouble( value ) );
	}
	
	/**
	 * Only clears isSet; the stored number stays but evaluate refuses to return it. Listeners are
	 * not notified.
	 */
	public synchronized void reset(){
		isSet = false;
	}

	@Override
	public double evaluate() throws ComputationException {
		// evaluate is not synchronized, so a read running alongside setValue may see isSet and
		// value from different updates.
		if( isSet == false ) throw new ComputationException("Value is not set");
		return value;
	}

	@Override
	public synchronized String toString(){
		try {
			return String.valueOf( evaluate() );
		} catch( ComputationException e ){
			// An unset Value cannot be turned into text; the checked exception is wrapped because
			// toString cannot declare it.
			throw new UnsupportedOperationException( e );
		}
	}

	@Override
	public synchronized String toNotation(Constants.Notation notation)
			throws ComputationException {
		switch( notation ){
		case S_EXPR:
		case PREFIX:
		case POSTFIX:
		case INFIX:
			return String.valueOf( evaluate() );
		default:
			throw new ComputationException( "Invalid notation:" + notation );
		}
	}

	@Override
	public void registerListener( UpdatableListener listener ){
		synchronized( updateListenersLock ){
			if( updateListeners == null ){
				updateListeners = new HashSet<UpdatableListener>();
			}
			updateListeners.add( listener );
		}
	}

	@Override
	public void unregisterListener( UpdatableListener listener ){
		synchronized( updateListenersLock ){
			if( updateListeners != null ){
				updateListeners.remove( listener );
			}
		}
	}
	
	@Override
	public void notifyListeners(){
		synchronized( updateListenersLock ){
			if( updateListeners != null ){
				for( Iterator<UpdatableListener> it = updateListeners.iterator(); it.hasNext(); ){
					UpdatableListener l = it.next();
					// A listener that throws anything is removed and the others still get the
					// update. Listeners are called while the lock is held, so a listener that
					// registers or unregisters from another thread would block until notification
					// ends.
					try {
						l.dataUpdated( this );
					} catch( Throwable t ){
						it.remove();
					}
				} // for
			} //if
		} //synchronized
	}

	@Override
	public synchronized boolean getTolerateUndefined() {
		return tolerateUndefined;
	}
	
	@Override
	public synchronized boolean getExceptionOnUndefined() {
		return exceptionOnUndefined;
	}
	
	@Override
	public synchronized boolean getAllowDenormal() {
		return allowDenormal;
	}
	
	@Override
	public synchronized void setTolerateUndefined( boolean setting ) {
		tolerateUndefined = setting;
	}
	
	@Override
	public synchronized void setExceptionOnUndefined( boolean setting ) {
		exceptionOnUndefined = setting;
	}
	
	@Override
	public synchronized void setAllowDenormal( boolean setting ) {
		allowDenormal = setting;
	}
	
	@Override
	public void registerAsListener( Updatable u ){
		throw new UnsupportedOperationException( "UpdatableListener operations are not supported for class " + getClass().getName() );
	}
	
	@Override
	public void unregisterAsListener( Updatable u ){
		throw new UnsupportedOperationException( "UpdatableListener operations are not supported for class " + getClass().getName() );
	}
	
	@Override
	public void unregisterAsListener(){
		throw new UnsupportedOperationException( "UpdatableListener operations are not supported for class " + getClass().getName() );
	}
	
	@Override
	public void dataUpdated( Updatable u ){
		throw new UnsupportedOperationException( "UpdatableListener operations are not supported for class " + getClass().getName() );
	}
	
	@Override
	public int compareTo( Value o ){
		try {
			// The difference is reduced to its sign. NaN gives 0, so NaN compares equal to
			// everything. An unset operand makes evaluate throw, and that exception is wrapped as
			// unchecked.
			return (int) Math.signum( evaluate() - o.evaluate() );
		} catch( Exception e ){
			throw new UnsupportedOperationException( e );
		}
	}

}
