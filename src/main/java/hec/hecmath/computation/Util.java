package hec.hecmath.computation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	/**
	 * A map that matches a particular type of bracket with its complement bracket.
	 */
	protected static Map<Character,Character> matchingBracket = new HashMap<Character,Character>();
	
	/**
	 * A list of all operators, both math and non-math.
	 */
	protected static Set<String> allOperators = new HashSet<String>();
	
	/**
	 * A list of compiled regular expressions to match non-math operators.
	 * 
	 * The non-math and math operators are kept apart because the conditions
	 * under which to substitute in spaces differ for mathematical operators.  For example,
	 * <ul>
	 * <li><code>xy</code> is probably intended as just one variable name, not the 
	 * product of two variables.  However, that possibility can't be ruled out.</li>
	 * <li><code>x*y</code> is obviously the product of two variables.</li>
	 * <li><code>-x</code> is obviously <code>-1 * x</code> since there is no way
	 * <code>-x</code> could be a valid variable name.</li>
	 * <li><code>variableA-4</code> is almost certainly <code>variableA - 4</code>.</li>
	 * <li><code>x>y</code>is obviously <code>x > y</code>.</li>
	 * </ul>
	 */
	protected static Pattern[][] nonMathPatternLevels = null;
	
	/**
	 * A list of compiled regular expressions to match math operators.
	 */
	protected static Pattern[][] mathPatternLevels = null;
	
	static {
		// Each bracket maps to its complement in both directions, so matchBracket can check a
		// closer against an opener when scanning forward and an opener against a closer when
		// scanning backward.
		matchingBracket.put( '(', ')' );
		matchingBracket.put( '[', ']' );
		matchingBracket.put( '{', '}' );
		matchingBracket.put( ')', '(' );
		matchingBracket.put( ']', '[' );
		matchingBracket.put( '}', '{' );
		
		Set<String> mathOperators = MathOperation.getNames();
		Set<String> valueTestOperators = ValueTest.getNames();
		Set<String> qualityOperators = QualityOperation.getNames();
		Set<String> qualityTestOperators = QualityTest.getNames();
		Set<String> logicTestOperators = LogicTest.getNames();
		
		allOperators.addAll( mathOperators );
		allOperators.addAll( valueTestOperators );
		allOperators.addAll( qualityOperators );
		allOperators.addAll( qualityTestOperators );
		allOperators.addAll( logicTestOperators );
		
		// Each operator name must belong to exactly one category; a name shared by two categories
		// makes class initialization fail with a RuntimeException, so every later use of Util
		// fails too.
		for( String op1 : mathOperators ){
			for( String op2 : valueTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
			for( String op2 : qualityOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
			for( String op2 : qualityTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
			for( String op2 : logicTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
		}
		
		for( String op1 : valueTestOperators ){
			for( String op2 : qualityOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
			for( String op2 : qualityTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
			for( String op2 : logicTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
		}
		
		for( String op1 : qualityOperators ){
			for( String op2 : qualityTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
			for( String op2 : logicTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
		}
		
		for( String op1 : qualityTestOperators ){
			for( String op2 : logicTestOperators ) {
				if( op2.equals( op1 ) ) {
					throw new RuntimeException("Operator "+op1+" has multiple contexts!");
				}
			}
		}
		
		// For non-math operators, we want to group operators that 
		// are substrings of one another into their own level, to prioritize matching the 
		// longer of the operators.
		List<Set<String>> nonMathOpLevels = new Vector<Set<String>>();
		nonMathOpLevels.add( new HashSet<String>() );  // The first group holds all non-math operators
		nonMathOpLevels.get(0).addAll( allOperators );
		nonMathOpLevels.get(0).removeAll( mathOperators );  // Remove math operators
		Set<String> subOps = new HashSet<String>();
		int i = 0;
		while(true){
			subOps.clear();
			// An operator contained in another operator on the same level is moved to a new, later
			// level. For example, with "<" and "<=" together, "<" moves down, so "<=" is split out
			// before "<" can break it apart. The loop stops once no level holds a substring of
			// another.
			for( String op1 : nonMathOpLevels.get(i) ){  // Iterate through current level
				for( String op2 : nonMathOpLevels.get(i) ){
					// Reference comparison is enough here because both loops walk the same set, so
					// only the identical element is skipped.
					if( op1 == op2 || op1.indexOf( op2 ) == -1 ) continue;  // Skip self, and where not a substring
					subOps.add( op2 );  // Move shorter one to a lower priority level
				}
			}
			if( subOps.isEmpty() ) break;  // if the group has no operators that are substrings of one another
			nonMathOpLevels.get(i).removeAll( subOps );  // Remove the short ones from the current level
			nonMathOpLevels.add( new HashSet<String>( subOps ) );  // Put the new short ones to a new level
			i++;
		}
		
		// For math operators, we want to group operators that 
		// are substrings of one another into their own level, to prioritize matching the 
		// longer of the operators.
		List<Set<String>> mathOpLevels = new Vector<Set<String>>();
		mathOpLevels.add( new HashSet<String>() );
		mathOpLevels.get(0).addAll( mathOperators );
		i = 0;
		while(true){
			subOps.clear();
			for( String op1 : mathOpLevels.get(i) ){
				for( String op2 : mathOpLevels.get(i) ){
					if( op1 == op2 || op1.indexOf( op2 ) == -1 ) continue;
					subOps.add( op2 );
				}
			}
			if( subOps.isEmpty() ) break;
			mathOpLevels.get(i).removeAll( subOps );
			mathOpLevels.add( new HashSet<String>( subOps ) );
			i++;
		}
		
		// Build matching patterns for non-math operators
		nonMathPatternLevels = new Pattern[ nonMathOpLevels.size() ][ 4 ];
		Set<String> alphaOps = new HashSet<String>();
		Set<String> symbolOps = new HashSet<String>();
		Set<String> alphaSymbolOps = new HashSet<String>();
		Set<String> symbolAlphaOps = new HashSet<String>();
		StringBuffer sbAlpha = new StringBuffer();
		StringBuffer sbSymbol = new StringBuffer();
		StringBuffer sbAlphaSymbol = new StringBuffer();
		StringBuffer sbSymbolAlpha = new StringBuffer();
		String noStrings[] = new String[]{};
		for( int levelIndex=0; levelIndex<nonMathPatternLevels.length; levelIndex++ ){
			alphaOps.clear();
			symbolOps.clear();
			alphaSymbolOps.clear();
			symbolAlphaOps.clear();
			sbAlpha.setLength( 0 );
			sbSymbol.setLength( 0 );
			sbAlphaSymbol.setLength( 0 );
			sbSymbolAlpha.setLength( 0 );
			
			for( String op : nonMathOpLevels.get( levelIndex ) ){
				// Operators are assumed to be non-empty; charAt(0) throws on an empty name.
				if( isIdChar( op.charAt( 0 ) ) ){
					if( isIdChar( op.charAt( op.length()-1 ) ) ){
						alphaOps.add( op );
					} else {
						alphaSymbolOps.add( op );
					}
				} else {
					if( isIdChar( op.charAt( op.length()-1 ) ) ){
						symbolAlphaOps.add( op );
					} else {
						symbolOps.add( op );
					}
				}
			}
			if( alphaOps.isEmpty() ){
				nonMathPatternLevels[levelIndex][ 0 ] = null;
			} else {
				// The surrounding groups capture the neighboring characters so that
				// they can be put back in the replacement
				sbAlpha.append( "(^|[^a-zA-Z_])(" ).append( buildPatternString( alphaOps ) ).append( ")([^a-zA-Z_]|$)" );
				nonMathPatternLevels[levelIndex][ 0 ] = Pattern.compile( sbAlpha.toString(), Pattern.CASE_INSENSITIVE );
			}
			
			if( alphaSymbolOps.isEmpty() ){
				nonMathPatternLevels[levelIndex][ 1 ] = null;
			} else {
				sbAlphaSymbol.append( "(^|[^a-zA-Z_])(" ).append( buildPatternString( alphaSymbolOps ) ).append( ")" );
				nonMathPatternLevels[levelIndex][ 1 ] = Pattern.compile( sbAlphaSymbol.toString(), Pattern.CASE_INSENSITIVE );
			}
			if( symbolOps.isEmpty() ){
				nonMathPatternLevels[levelIndex][ 2 ] = null;
			} else {
				// Symbol operators need no word boundary, since a symbol can never be part of a
				// variable name.
				sbSymbol.append( "(" ).append( buildPatternString( symbolOps ) ).append( ")" );
				nonMathPatternLevels[levelIndex][ 2 ] = Pattern.compile( sbSymbol.toString(), Pattern.CASE_INSENSITIVE );
			}
			if( symbolAlphaOps.isEmpty() ){
				nonMathPatternLevels[levelIndex][ 3 ] = null;
			} else {
				sbSymbolAlpha.append( "(^|[^a-zA-Z_])(" ).append( buildPatternString( symbolAlphaOps ) ).append( ")([^a-zA-Z_]|$)" );
				nonMathPatternLevels[levelIndex][ 3 ] = Pattern.compile( sbSymbolAlpha.toString(), Pattern.CASE_INSENSITIVE );
			}
		} // for
		
		// Build matching patterns for math operators
		mathPatternLevels = new Pattern[ mathOpLevels.size() ][ 4 ];
		for( int levelIndex=0; levelIndex<mathPatternLevels.length; levelIndex++ ){
			alphaOps.clear();
			symbolOps.clear();
			alphaSymbolOps.clear();
			symbolAlphaOps.clear();
			sbAlpha.setLength( 0 );
			sbSymbol.setLength( 0 );
			sbAlphaSymbol.setLength( 0 );
			sbSymbolAlpha.setLength( 0 );
			
			for( String op : mathOpLevels.get( levelIndex ) ){
				if( isIdChar( op.charAt( 0 ) ) ){
					if( isIdChar( op.charAt( op.length()-1 ) ) ){
						alphaOps.add( op );
					} else {
						alphaSymbolOps.add( op );
					}
				} else {
					if( isIdChar( op.charAt( op.length()-1 ) ) ){
						symbolAlphaOps.add( op );
					} else {
						symbolOps.add( op );
					}
				}
			}
			if( alphaOps.isEmpty() ){
				mathPatternLevels[levelIndex][ 0 ] = null;
			} else {
				// The surrounding groups capture the neighboring characters so that
				// they can be put back in the replacement
				sbAlpha.append( "(^|[^a-zA-Z_])(" ).append( buildPatternString( alphaOps ) ).append( ")([^a-zA-Z_]|$)" );
				mathPatternLevels[levelIndex][ 0 ] = Pattern.compile( sbAlpha.toString(), Pattern.CASE_INSENSITIVE );
			}
			if( alphaSymbolOps.isEmpty() ){
				mathPatternLevels[levelIndex][ 1 ] = null;
			} else {
				sbAlphaSymbol.append( "(^|[^a-zA-Z_])(" ).append( buildPatternString( alphaSymbolOps ) ).append( ")" );
				mathPatternLevels[levelIndex][ 1 ] = Pattern.compile( sbAlphaSymbol.toString(), Pattern.CASE_INSENSITIVE );
			}
			if( symbolOps.isEmpty() ){
				mathPatternLevels[levelIndex][ 2 ] = null;
			} else {
				sbSymbol.append( "(" ).append( buildPatternString( symbolOps ) ).append( ")" );
				mathPatternLevels[levelIndex][ 2 ] = Pattern.compile( sbSymbol.toString(), Pattern.CASE_INSENSITIVE );
			}
			if( symbolAlphaOps.isEmpty() ){
				mathPatternLevels[levelIndex][ 3 ] = null;
			} else {
				sbSymbolAlpha.append( "(^|[^a-zA-Z_])(" ).append( buildPatternString( symbolAlphaOps ) ).append( ")([^a-zA-Z_]|$)" );
				mathPatternLevels[levelIndex][ 3 ] = Pattern.compile( sbSymbolAlpha.toString(), Pattern.CASE_INSENSITIVE );
			}
		} // for
		
	} // static
	
	/**
	 * Returns true if the character is either an underscore, or a letter, or a digit.
	 */
	protected static boolean isIdChar( char c ){
		return  c == '_' || Character.isLetter( c ) || Character.isDigit( c );
	}
	
	/**
	 * Builds a regex alternation from the given operators, escaping every character that is not an
	 * identifier character. For example, {"<=", "and"} gives "\<\=|and" (order follows set
	 * iteration). Order does not matter for correctness, because operators that contain one
	 * another sit on different levels.
	 */
	protected static String buildPatternString( Set<String> ops ){
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		for( String op : ops ){
			if( first == false ){
				sb.append( "|" );
			} else {
				first = false;
			}
			for( char c : op.toCharArray() ){
				if( isIdChar( c ) == false ){
					sb.append( "\\" );
				}
				sb.append( c );
			}  // for
		}  // for
		return sb.toString();
	}
	
	public static boolean isOperator( String op ){
		// Patterns are compiled case-insensitive, so the lookup lower-cases its input; this
		// assumes the registered names are lower case.
		return allOperators.contains( op.toLowerCase() );
	}
	
	/**
	 * Compiles the pattern case-insensitive on every call, so repeated substitutions should pass a
	 * precompiled Pattern instead.
	 */
	public static String reSub( String src, String pattern, String repl ){
		return reSub( src, Pattern.compile( pattern, Pattern.CASE_INSENSITIVE ), repl );
	}
	
	public static String reSub( String src, Pattern pattern, String repl ){
		StringBuffer sb = new StringBuffer();
		Matcher m = pattern.matcher( src );
		// sb.length() > 0 is used to tell whether anything was replaced in the string
		while( m.find() ){
			m.appendReplacement( sb, repl );
		}
		// If nothing matched, the source string is returned unchanged. A replacement can only
		// leave sb empty when every match before the tail produced nothing, and in that case the
		// source is returned as well.
		return sb.length() > 0 ? m.appendTail( sb ).toString() : src;
	}

	public static String join( String separator, String[] parts ){
		return join( separator, parts, 0, parts.length );
	}
	
	public static String join( String separator, String[] parts, int start ){
		return join( separator, parts, start, parts.length );
	}
	
	/**
	 * Joins parts[start] through parts[end-1]. The array must be non-empty, because parts[start]
	 * is read even when start equals end.
	 */
	public static String join( String separator, String[] parts, int start, int end ){
		StringBuffer sb = new StringBuffer( parts[ start ] );
		for( int i=start+1; i<end; i++ ){
			sb.append( separator ).append( parts[i] );
		}
		return sb.toString();
	}
	
	/**
	 * Each opener jumps past its matching closer, so any closer met at the top level has no opener
	 * and is reported as unbalanced. matchBracket reports openers that are never closed or are
	 * closed by the wrong kind.
	 */
	public static void validateBalancedBrackets( String expr ) throws ComputationException {
		for( int i=0; i<expr.length(); i++ ){
			switch( expr.charAt( i ) ){
			case '(': case '[': case '{':
				i = matchBracket( expr, i );
				break;
			case ')': case ']': case '}':
				throw new ComputationException("Unbalanced brackets in expression: "+expr);
			}
		}
	}
	
	/**
	 * All three bracket kinds are rewritten to parentheses; mismatched kinds are not checked here.
	 */
	public static String normalizeParentheses( String expr ){
		return expr.replaceAll( "[\\[{]", "(" ).replaceAll( "[}\\]]", ")" );
	}
	
	/**
	 * Gives the bracket depth just before pos, counting every kind alike. The result can be
	 * negative if closers come before their openers.
	 */
	public static int nestedLevel( String expr, int pos ) throws ComputationException {
		int level = 0;
		for( int i=0; i<pos; i++ ){
			switch( expr.charAt( i ) ){
			case '(': case '[': case '{':
				level++;
				break;
			case ')': case ']': case '}':
				level--;
				break;
			}
		}
		return level;
	}
	
	public static int matchBracket( String expr, int pos ) throws ComputationException {
		int level = 0;
		Stack<Character> stack = new Stack<Character>();
		// When pos holds an opener the scan goes right; when it holds a closer the scan goes left.
		// The stack checks that each pair is the same kind, and the position where depth returns
		// to zero is the match.
		switch( expr.charAt( pos ) ){
		case '(': case '[': case '{':
			for( int i=pos; i<expr.length(); i++ ){
				char c = expr.charAt( i );
				switch( c ){
				case '(': case '[': case '{':
					stack.push( c );
					level++;
					break;
				case ')': case ']': case '}':
					char s = stack.pop();
					if( s != matchingBracket.get( c ) ) throw new ComputationException("Mismatched brackets: "+s+ c );
					if( --level == 0 ) return i;
					break;
				}
			}  // for i
			break;
		case ')': case ']': case '}':
			for( int i=pos; i>=0; i-- ){
				char c = expr.charAt( i );
				switch( expr.charAt( i ) ){
				case '(': case '[': case '{':
					char s = stack.pop();
					if( s != matchingBracket.get( c ) ) throw new ComputationException("Mismatched brackets: "+s+ c );
					if( --level == 0 ) return i;
					break;
				case ')': case ']': case '}':
					stack.push( c );
					level++;
					break;
				}
			}  // for i
			break;
		default:
			throw new ComputationException("Position "+pos+" of \""+expr+"\" is not a parenthesis, bracket, or brace character.");
		}
		throw new ComputationException("Cannot match \""+expr.charAt(pos)+"\" at position "+pos+" of "+expr);
	}
	
	public static String expandExpression( String expr ) throws ComputationException {
		// Brackets and commas are padded with spaces so they become separate tokens before the
		// operator splitting runs.
		String[] parts = reSub( expr, "([\\(\\[\\{\\,\\}\\]\\)])", " $1 " ).trim().split( "\\s+" );
		// Levels are applied in order, longest operators first. Tokens that are already a whole
		// operator are skipped, so a split-out "<=" is not split again by the later "<" level.
		// Tokens are re-split after each level.
		for( int i=0; i<nonMathPatternLevels.length; i++ ){
			for( int j=0; j<parts.length; j++ ){
				if( isOperator( parts[j] ) ){
					continue;  // Entirely an operator
				}
				if( nonMathPatternLevels[i][0] != null ){
					parts[j] = reSub( parts[j], nonMathPatternLevels[i][0], "$1 $2 $3" ); // alphas
				}
				if( nonMathPatternLevels[i][1] != null ){
					parts[j] = reSub( parts[j], nonMathPatternLevels[i][1], "$1 $2 " ); // alpha-symbol
				}
				if( nonMathPatternLevels[i][2] != null ){
					parts[j] = reSub( parts[j], nonMathPatternLevels[i][2], " $1 " ); // symbols
				}
				if( nonMathPatternLevels[i][3] != null ){
					parts[j] = reSub( parts[j], nonMathPatternLevels[i][3], " $1 $2 $3" ); // symbol-alpha
				}
			}
			expr = join( " ", parts ).trim();
			parts = expr.split( "\\s+" );
		}
		return expr;
	}
	
	public static void main(String[] args) {
		System.out.println(Util.class.getSimpleName());
	}

}
