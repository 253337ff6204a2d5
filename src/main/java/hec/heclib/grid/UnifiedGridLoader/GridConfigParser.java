package hec.heclib.grid.UnifiedGridLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RegexRules;
import org.apache.commons.digester.SimpleRegexMatcher;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class implements SAX Handler interface to parse the XML configuration
 * file for Grid transformations.
 *
 */
public class GridConfigParser extends DefaultHandler {
	private String _configFile;
	private String _schemaFile;
	private Hashtable<String, GridProfile> _profileHash;
	private Hashtable<String, ArrayList<GridAction>> _actionHash;
	private Hashtable<GridProfile, ArrayList<GridAction>> _profileActionHash;
	
	/**
	 * Setter for the configuration file
	 * @param configFile the xml configuration file
	 */
	public void setConfigFile(String configFile) {
		_configFile = configFile;
	}
	/**
	 * Setter for the schema (XSD) file that validates the configuration
	 * @param schemaFile the schema file
	 */
	public void setSchemaFile(String schemaFile) {
		_schemaFile = schemaFile;		
	}

	/**
	 * Add a grid profile to the configuration
	 * @param profile
	 */
	public void addProfile(GridProfile profile) {
		// Profiles are keyed by name, so a later profile with the same name replaces the earlier
		// one; a null name throws from Hashtable.
		_profileHash.put(profile.getName(), profile);
	}

	/**
	 * Add an action list to the configuration
	 * @param list
	 */
	public void addActionList(ActionList list) {
		// Action lists are keyed by name in the same way.
		_actionHash.put(list.getName(),list.getActionList());	
	}

	/** 
	 * Add a mapping between a profile and an action list 
	 * @param profile
	 * @param actionList
	 */
	public void addProfileActionList(String profile, String actionList) {
		// Both names are looked up when the element ends, so the profile and the action list must
		// appear earlier in the file. An unknown name gives null, which Hashtable rejects with
		// NullPointerException. GridProfile keeps Object equality, so the keys are the parsed
		// instances.
		_profileActionHash.put(_profileHash.get(profile), _actionHash.get(actionList));
	}

	/**
	 * Validates the XML file with a given schema file		
	 * @param schemaFile
	 * @param xmlFile
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private void validateXMLFileWithSchema(String schemaFile, String xmlFile) throws ParserConfigurationException, SAXException, IOException {
		SchemaFactory factory =
			SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

		File schemaLocation = new File(schemaFile);
		Schema schema = factory.newSchema(schemaLocation);

		Validator validator = schema.newValidator();
		// do not resolve external DTDs or entities in the validated document
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		Source source = new StreamSource(xmlFile);
		validator.validate(source);

	}
	
	/**
	 * Parses the XML configuration file and return a Hashtable containing
	 * the profiles to ActionList mapping
	 * @return The mapping from a profile to an ActionList
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public Hashtable<GridProfile, ArrayList<GridAction>> parse() 
	throws SAXException, IOException, ParserConfigurationException 
	{
		// The tables are rebuilt on each call, so the parser can be reused and each result is
		// independent.
		_profileHash = new Hashtable<String, GridProfile>();
		_actionHash = new Hashtable<String, ArrayList<GridAction>>();
		_profileActionHash = new Hashtable<GridProfile, ArrayList<GridAction>>();
		
		// Validation runs first, so a file that fails the schema throws before any rule calls back
		// into this object.
		validateXMLFileWithSchema(_schemaFile, _configFile);
		
		/* set another set of rules to handle regular expressions */
		Digester digester = new Digester();
		// do not resolve external entities in the configuration file
		digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
		digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Regex rules let the pattern *Transform match any element name ending in Transform, such
		// as SHGTransform.
		digester.setRules(new RegexRules(new SimpleRegexMatcher()));
		// This parser sits at the bottom of the stack, so top-level setNext and call-method rules
		// reach addProfile, addActionList and addProfileActionList.
		digester.push(this);

		/* Rules for Parsing GridProfile */
		digester.addObjectCreate("GridConfig/Profile", GridProfile.class);
		digester.addSetProperties("GridConfig/Profile");

		digester.addSetProperties("GridConfig/Profile/Parameter", "name","parameter");
		digester.addSetProperties("GridConfig/Profile/Parameter/Qualifier", "name","qualifier");
		
		digester.addObjectCreate("GridConfig/Profile/InPoints/Point", GridPoint.class);
		digester.addSetProperties("GridConfig/Profile/InPoints/Point", "x","X");
		digester.addSetProperties("GridConfig/Profile/InPoints/Point", "y","Y");
		digester.addSetNext("GridConfig/Profile/InPoints/Point", "addInPoint");
		digester.addObjectCreate("GridConfig/Profile/OutPoints/Point", hec.heclib.grid.UnifiedGridLoader.GridPoint.class);
		digester.addBeanPropertySetter("GridConfig/Profile/OutPoints/Point", "x");
		digester.addBeanPropertySetter("GridConfig/Profile/OutPoints/Point", "y");
		digester.addSetNext("GridConfig/Profile/OutPoints/Point", "addOutPoint");
		digester.addSetNext("GridConfig/Profile", "addProfile");
		
		/* Rules for Parsing ActionList */
		digester.addObjectCreate("GridConfig/ActionList", ActionList.class);
		digester.addSetProperties("GridConfig/ActionList", "name","name");
		digester.addObjectCreate("GridConfig/ActionList/Action", GridAction.class);
		digester.addObjectCreate("GridConfig/ActionList/Action/Transform", GridTransformFactory.class);

		// The factory created for Transform is swapped for the transform named by the name
		// attribute, so the later setters, setSubGridExtent and setNext act on the transform
		// itself.
		digester.addRule("GridConfig/ActionList/Action/Transform/*Transform",new FactoryRule("getTransform","name"));	
		digester.addSetProperties("GridConfig/ActionList/Action/Transform/*Transform");

		// Arguments come from attributes in the order originX, originY, rows, cols, matching
		// setSubGridExtent.
		digester.addCallMethod("GridConfig/ActionList/Action/Transform/SHGTransform/Extract", "setSubGridExtent", 4,
				new Class[] { Integer.class, Integer.class, Integer.class, Integer.class } );

		digester.addCallParam("GridConfig/ActionList/Action/Transform/SHGTransform/Extract", 0, "originX");
		digester.addCallParam("GridConfig/ActionList/Action/Transform/SHGTransform/Extract", 1, "originY");
		digester.addCallParam("GridConfig/ActionList/Action/Transform/SHGTransform/Extract", 2, "rows");
		digester.addCallParam("GridConfig/ActionList/Action/Transform/SHGTransform/Extract", 3, "cols");
		
		// After the swap, the object below the transform is the GridAction, which receives it.
		digester.addSetNext("GridConfig/ActionList/Action/Transform/*Transform", "setGridTransform");		

		digester.addObjectCreate("GridConfig/ActionList/Action/Output", GridWriterFactory.class);
		// Only DSSOutput is mapped; its name attribute selects the writer, and dssFileName and
		// dssPathName come from child element text.
		digester.addRule("GridConfig/ActionList/Action/Output/DSSOutput", new FactoryRule("getWriter","name"));
		digester.addBeanPropertySetter("GridConfig/ActionList/Action/Output/DSSOutput/dssFileName", "dssFileName");
		digester.addBeanPropertySetter("GridConfig/ActionList/Action/Output/DSSOutput/dssPathName", "dssPathName");	
		digester.addSetNext("GridConfig/ActionList/Action/Output/DSSOutput", "setGridWriter");			
		digester.addSetNext("GridConfig/ActionList/Action", "addAction");
		digester.addSetNext("GridConfig/ActionList", "addActionList");

		/* Rules for Parsing Profile Action Map */
		digester.addCallMethod("GridConfig/ProfileActionList", "addProfileActionList",2);
		digester.addCallParam("GridConfig/ProfileActionList", 0, "profile");
		digester.addCallParam("GridConfig/ProfileActionList", 1, "actionList");
		digester.parse( new File(_configFile) );
		return _profileActionHash;
	}
}
