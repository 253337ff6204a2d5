package hec.heclib.grid.UnifiedGridLoader;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/** 
 * This rule calls a user defined factory method on the top of the digester stack
 * Its a kind hack of the SetNextRule rule in apache commons digester that enables a method in the top object to be called with a parameter
 * defined in an attribute. Used to call factory methods that are custom defined. 
 *
 */
public class FactoryRule extends Rule {

    /**
     * The name of the attribute whose value is passed to the method.
     */
    protected String _parameter = null;

    /**
     * The name of the method to be called.
     */
    protected String _methodName = null;

	protected Attributes _attributes;

    /**
     * Construct a <code>FactoryRule</code> rule that will invoke the
     * specified factory method on the top object with the parameter attribute from XML
     *
     * @param methodName Method name of the factory method to call on the object on top of the stack
     * @param parameter Name of the XML attribute whose value is passed to the factory method
     */
    public FactoryRule(String methodName, String parameter) {

        this._methodName = methodName;
        this._parameter = parameter;

    }
    
    protected boolean useExactMatch = false;

    /**
     * Should we use exact matching algorithm?
     */
    public boolean isExactMatch() {

        return (this.useExactMatch);

    }


    /**
     * Set whether exact matching should be used.
     */
    public void setExactMatch(boolean useExactMatch) {

        this.useExactMatch = useExactMatch;

    }
    
    /**
     * Invoke the factory method on the top object with the parameter value obtained from an XML attribute
     * and replace the top object with the result
     *
     * @param namespace the namespace
     * @param name The element name
     * @param attributes The element attributes
     *
     * @exception Exception if invoking the method fails
     */
    public void begin(String namespace, String name, Attributes attributes) throws Exception {
    	// The top of the stack must be the factory that the enclosing element's ObjectCreateRule
    	// created.
    	_attributes = attributes;
    	Object parent;
    	// Identify the actual method to be called
    	parent = digester.peek(0);

    	// Ensure we have parameters to pass in
    	String parameterValue = _attributes.getValue("",_parameter);
    	// A missing attribute stops the parse instead of calling the factory with null.
    	if (parameterValue == null) {
    		throw new Exception("Can not find attribute "+_parameter);
    	}
    	
        // Call the specified methods
        Object newObject = MethodUtils.invokeExactMethod(parent, _methodName, parameterValue);

    	// Replacing the factory rather than pushing on top of it keeps the stack depth unchanged.
    	// Rules for child elements and setNext then act on the product, and the enclosing
    	// ObjectCreateRule later pops the product. A null result is pushed as is.
    	digester.pop();
    	digester.push(newObject);
    }
    
    /**
     * Does nothing.
     */
    public void end() throws Exception {
    	
    }

    /**
     * Render a printable version of this Rule.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("SetNextRule[");
        sb.append("methodName=");
        sb.append(this._methodName);
        sb.append(", paramType=");
        sb.append(this._parameter);
        sb.append("]");
        return (sb.toString());
    }

}
