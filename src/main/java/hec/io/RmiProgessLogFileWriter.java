/*
 * Writes log lines through the writer of an HecFile, as plain text or, when the
 * client.useHtmlForLogs property is true, as HTML. In HTML mode the constructor writes the opening
 * document tags and close writes the closing ones, so close belongs at the end. Each line becomes
 * a paragraph styled by the current HtmlAttributes, and tab-separated rows become table rows.
 * printTableRow and write share _lastWasTable so that an open table is closed before the next
 * ordinary line.
 */
package hec.io;

import hec.client.ClientApp;
import hec.lang.HtmlAttributes;
import hec.properties.HECProperties;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class RmiProgessLogFileWriter {

	public final static String SEP = "--------------------------------------------------------------------------------";
	HecFile _logfile;
	BufferedWriter _logWriter;
	boolean _useHtmlForLogging = false;
	HtmlAttributes _htmlAttributes = new HtmlAttributes();
	/**
	 * printTableRow and _write share this buffer, and each clears it before use.
	 */
	StringBuffer _htmlbuf;
	/**
	 * Set after a table row and cleared when write emits the closing table tag.
	 */
	boolean _lastWasTable = false;

	public RmiProgessLogFileWriter(HecFile logfile, String backgroundColor) {
		_logfile = logfile;
		_logWriter = _logfile.getBufferedWriter();
		checkForHtmlFlag();
		if (_useHtmlForLogging)
		{
			try {
				_logWriter.write("<HTML><HEAD></HEAD><BODY BGCOLOR=" + backgroundColor + ">");
				_logWriter.newLine();
				_htmlbuf = new StringBuffer();
			} catch (IOException ioe) {
				// If the opening tags can't be written, the log falls back to plain text.
				_useHtmlForLogging = false;
			}
		}
	}

	public void close() {
		try {
			if (_logWriter != null) {
				if(_useHtmlForLogging) _logWriter.write("</BODY></HTML>");
				_logWriter.close();
			}
		} catch (IOException e) {
		}

	}

	private void checkForHtmlFlag() {
		HECProperties props = ClientApp.app().getProperties();
		if (props == null) {
			return;
		}

		// Any value but "true", ignoring case, keeps plain text, as does a missing properties
		// object.
		_useHtmlForLogging = Boolean.valueOf(props.getProp("client.useHtmlForLogs", "false")).booleanValue();
		if (_useHtmlForLogging) {
			_htmlbuf = new StringBuffer();
		}
	}

	public boolean usingHtmlForLogging() {
		return _useHtmlForLogging;
	}

	public HtmlAttributes getLineAttributes() {
		return _htmlAttributes;
	}

	public void setLineAttributes(HtmlAttributes attributes) {
		if (attributes == null) {
			_htmlAttributes = new HtmlAttributes();
		} else {
			_htmlAttributes = attributes;
		}
	}

	public void printSeparator() {
		if (_useHtmlForLogging) {
			write("<HR>");
		} else {
			write(SEP);
		}
	}

	/**
	 * Does nothing in plain-text mode. A header row opens a table that stays open until the next
	 * write; consecutive tabs give no empty cell. Example: header "Name\tValue" gives <TABLE>,
	 * then <TR><TH>Name</TH><TH>Value</TH></TR>.
	 */
	public void printTableRow(boolean isHeader, String tableRow) {
		if (_useHtmlForLogging) {
			_htmlbuf.setLength(0);
			if (isHeader) {
				_htmlbuf.append("<TABLE>\n");
			}
			_htmlbuf.append("<TR>");
			String cellStart, cellEnd;
			if (isHeader) {
				cellStart = "<TH>";
				cellEnd = "</TH>";
			} else {
				cellStart = "<TD>";
				cellEnd = "</TD>";
			}
			StringTokenizer token = new StringTokenizer(tableRow, "\t");
			while (token.hasMoreTokens()) {
				_htmlbuf.append(cellStart);
				_htmlbuf.append(token.nextToken());
				_htmlbuf.append(cellEnd);
			}
			_htmlbuf.append("</TR>");
			_write(_htmlbuf.toString());
			_lastWasTable = true;
		}
	}

	public void write(String msg) {
		// a table that was just written needs its closing tag first
		if (_lastWasTable) {
			_write("</TABLE>");
			_lastWasTable = false;
		}
		_write(msg);
	}

	private void _write(String msg) {
		if (_logWriter != null) {
			try {
				if (_useHtmlForLogging) {
					_htmlbuf.setLength(0);
					if (_htmlAttributes != null) {
						int style = _htmlAttributes.getLineStyle();
						_htmlbuf.append("<P ALIGN=" + _htmlAttributes.getAlignmentString() + ">");
						// style bit 1 is bold, bit 2 is italic
						if ((style & 1) > 0) {
							_htmlbuf.append("<B>");
						}
						if ((style & 2) > 0) {
							_htmlbuf.append("<I>");
						}
						int size = _htmlAttributes.getFontSize();
						// A size below zero leaves out the FONT tag, and the colour with it.
						if (size > -1) {
							_htmlbuf.append("<FONT SIZE=+" + size + " COLOR=\"" + _htmlAttributes.getLineColor()
									+ "\">");
						}
						_htmlbuf.append(msg);
						if (size > -1) {
							_htmlbuf.append("</FONT>");
						}
						if ((style & 2) > 0) {
							_htmlbuf.append("</I>");
						}
						if ((style & 1) > 0) {
							_htmlbuf.append("</B>");
						}
						_htmlbuf.append("</P>");
						_logWriter.write(_htmlbuf.toString());
					} else {
						_logWriter.write(msg);
					}
				} else {
					_logWriter.write(msg);
				}
				_logWriter.newLine();
			} catch (IOException ioe) {
				System.out.println("write2log: IO error writing to log file " + ioe);
			}
		}
	}
}
