// Part of the stand-in for the CodeBase dBASE engine (codebase.*): the dBASE expressions of tag keys, tag filters
// and queries, read from their text and worked out on a record. Field names, numbers, "strings", .T., .F., + and -,
// a minus sign, comparisons (= == <> # != < > <= >=), .AND., .OR., .NOT., parentheses and UPPER(), TRIM(), DELETED().
package codebase;

import java.util.Date;
import java.util.Locale;

class Expr4
{
	private final String _text;
	private int _pos;
	private final Node _root;

	private interface Node
	{
		Object eval(Data4 table, Data4.Record rec);
	}

	Expr4(Code4jni code, String text)
	{
		_text = text;
		try
		{
			_root = or();
			skipBlanks();
			if (_pos < _text.length()) throw new IllegalArgumentException("unexpected '" + _text.substring(_pos) + "'");
		}
		catch (RuntimeException e)
		{
			throw code.error(new Error4usage(Data4.E_EXPRESSION, "bad expression " + text + ": " + e.getMessage()));
		}
	}

	Object eval(Data4 table, Data4.Record rec)
	{
		return _root.eval(table, rec);
	}

	boolean isTrue(Data4 table, Data4.Record rec)
	{
		return Boolean.TRUE.equals(eval(table, rec));
	}

	/** Orders two values of one kind; blanks first, character values without their trailing blanks. */
	static int compare(Object a, Object b)
	{
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof String) return rtrim((String) a).compareTo(rtrim(b.toString()));
		if (a instanceof Double) return ((Double) a).compareTo(((Number) b).doubleValue());
		if (a instanceof Date) return ((Date) a).compareTo((Date) b);
		return ((Boolean) a).compareTo((Boolean) b);
	}

	static String rtrim(String s)
	{
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ') end--;
		return s.substring(0, end);
	}

	private Node or()
	{
		Node left = and();
		while (word(".OR."))
		{
			Node a = left, b = and();
			left = (t, r) -> (Boolean) a.eval(t, r) || (Boolean) b.eval(t, r);
		}
		return left;
	}

	private Node and()
	{
		Node left = not();
		while (word(".AND."))
		{
			Node a = left, b = not();
			left = (t, r) -> (Boolean) a.eval(t, r) && (Boolean) b.eval(t, r);
		}
		return left;
	}

	private Node not()
	{
		if (word(".NOT."))
		{
			Node a = not();
			return (t, r) -> !(Boolean) a.eval(t, r);
		}
		return comparison();
	}

	private Node comparison()
	{
		Node a = sum();
		for (String op : new String[] {"==", "<>", "!=", "<=", ">=", "=", "#", "<", ">"})
		{
			if (word(op))
			{
				Node b = sum();
				return (t, r) -> {
					int c = compare(a.eval(t, r), b.eval(t, r));
					switch (op)
					{
						case "<": return c < 0;
						case ">": return c > 0;
						case "<=": return c <= 0;
						case ">=": return c >= 0;
						case "<>": case "!=": case "#": return c != 0;
						default: return c == 0;
					}
				};
			}
		}
		return a;
	}

	private Node sum()
	{
		Node left = atom();
		for (boolean plus; (plus = word("+")) || word("-");)
		{
			Node a = left, b = atom();
			boolean add = plus;
			left = (t, r) -> {
				Object x = a.eval(t, r), y = b.eval(t, r);
				// In this stub '-' on text joins the strings just as '+' does. In dBASE, the minus
				// moves the left string's trailing blanks to the end of the result.
				if (x instanceof String) return (String) x + y;
				return ((Double) x) + (add ? 1 : -1) * ((Double) y);
			};
		}
		return left;
	}

	private Node atom()
	{
		skipBlanks();
		if (word("("))
		{
			Node inner = or();
			expect(")");
			return inner;
		}
		if (word("-"))
		{
			Node a = atom();
			return (t, r) -> -(Double) a.eval(t, r);
		}
		if (word(".T.")) return (t, r) -> Boolean.TRUE;
		if (word(".F.")) return (t, r) -> Boolean.FALSE;
		char c = _text.charAt(_pos);
		if (c == '"' || c == '\'')
		{
			int end = _text.indexOf(c, _pos + 1);
			String s = _text.substring(_pos + 1, end);
			_pos = end + 1;
			return (t, r) -> s;
		}
		int start = _pos;
		if (Character.isDigit(c) || c == '.')
		{
			while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.')) _pos++;
			Double d = Double.valueOf(_text.substring(start, _pos));
			return (t, r) -> d;
		}
		while (_pos < _text.length() && (Character.isLetterOrDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '_')) _pos++;
		if (start == _pos) throw new IllegalArgumentException("unexpected '" + c + "'");
		String name = _text.substring(start, _pos).toUpperCase(Locale.ROOT);
		if (!word("(")) return (t, r) -> t.fieldValue(name, r);
		if (name.equals("DELETED"))
		{
			expect(")");
			return (t, r) -> r.deleted;
		}
		Node arg = or();
		expect(")");
		if (name.equals("UPPER")) return (t, r) -> ((String) arg.eval(t, r)).toUpperCase(Locale.ROOT);
		if (name.equals("TRIM")) return (t, r) -> rtrim((String) arg.eval(t, r));
		// Only UPPER, TRIM and DELETED are known here, and any other function is refused as a bad
		// expression. The CodeBase engine also takes functions such as DTOS, STR and SUBSTR.
		throw new IllegalArgumentException("unknown function " + name);
	}

	private void expect(String s)
	{
		if (!word(s)) throw new IllegalArgumentException("'" + s + "' expected");
	}

	/** Takes s (any case) when the text goes on with it. */
	private boolean word(String s)
	{
		skipBlanks();
		if (!_text.regionMatches(true, _pos, s, 0, s.length())) return false;
		_pos += s.length();
		return true;
	}

	private void skipBlanks()
	{
		while (_pos < _text.length() && _text.charAt(_pos) == ' ') _pos++;
	}
}
