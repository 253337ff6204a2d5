/*
 * Holds one elevation with its unit, its native vertical datum (NGVD29, NAVD88, LOCAL or UNKNOWN)
 * and the offsets from that native datum to NGVD29 and NAVD88. It also converts the elevation
 * between those datums. Unset numbers carry the value -Float.MAX_VALUE, and every conversion and
 * getter checks for it before use. Each conversion first returns to the native datum by
 * subtracting the current offset, then adds the target offset. The state is read from XML or a
 * short name in setVerticalDatumInfo and written back by toXml. Most methods lock on the instance.
 */
package hec.io;

import hec.data.IVerticalDatum;
import hec.data.Units;
import hec.data.VerticalDatumException;
import hec.util.TextUtil;

import java.io.Serializable;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Platform independent class to hold vertical datum and elevation information. When a specified datum
 * such as NGVD29 or NAVD88 is not the "native" datum then the offset must be set so as to convert to the
 * native datum before setting to a new datum.
 * 
 * <p>
 * <b><i>NOTE:</i></b> This class makes reference to two elevation datums called "NGVD29" and
 * "NAVD88" for which vertical datum offsets are applied as constants.
 * </p>
 * 
 * @see VerticalDatumException
 */
public class VerticalDatumContainer implements IVerticalDatum, Serializable {
	private static final long serialVersionUID = 7450532635062100810L;

	/** The native datum must be one of "NGVD29", "NAVD88", "UNKNOWN", or "LOCAL" */
	public String nativeDatum = null;

	/** The current datum: "NGVD29", "NAVD88", the native datum, or the local datum name */
	public String currentDatum = null;

	/** The local datum name (if any) for the native datum. */
	public String localDatumName = null;

	/** Defines the units for the elevation */
	public String unit = null;

	/** Contains the actual elevation */
	public double elevation = -Float.MAX_VALUE;

	/** Describes the offset between the native datum and ngvd29 */
	public double ngvd29Offset = -Float.MAX_VALUE;

	/** Describes the offset between the native datum and navd88 */
	public double navd88Offset = -Float.MAX_VALUE;

	/** Indicates if the ngvd29Offset is estimated */
	public boolean ngvd29OffsetIsEstimate = true;

	/** Indicates if the navd88Offset is estimated */
	public boolean navd88OffsetIsEstimate = true;

	/** Creates empty instance */
	public VerticalDatumContainer() {
	}

	/**
	 * Creates instance with initialization string
	 * 
	 * @param initStr the initialization string per {@linkplain #setVerticalDatumInfo(String)}
	 * @throws VerticalDatumException
	 */
	public VerticalDatumContainer(String initStr) throws VerticalDatumException { setVerticalDatumInfo(initStr); }

	@Override
	public String getNativeVerticalDatum() throws VerticalDatumException {
		synchronized (this) {
			if (nativeDatum == null) throw new VerticalDatumException("Native datum is not set");
			// A LOCAL native datum that has a name is reported by that name, so callers see the
			// same string that currentDatum holds after a conversion to native.
			return nativeDatum.equals("LOCAL") && localDatumName != null ? localDatumName : nativeDatum;
		}
	}

	@Override
	public String getCurrentVerticalDatum() throws VerticalDatumException {
		synchronized (this) {
			if (this.currentDatum == null) throw new VerticalDatumException("Current datum is not set");
			return currentDatum;
		}
	}

	@Override
	public boolean isCurrentVerticalDatumEstimated() throws VerticalDatumException {
		synchronized (this) {
			if (currentDatum == null) throw new VerticalDatumException("Current datum is not set");
			// Native and local datums never count as estimated; only a current NGVD29 or NAVD88
			// datum takes the estimate flag of its own offset.
			return (currentDatum.equals("NGVD29") && ngvd29OffsetIsEstimate)
			   || (currentDatum.equals("NAVD88") && navd88OffsetIsEstimate);
		}
	}

	@Override
	public boolean toNativeVerticalDatum() throws VerticalDatumException {
		synchronized (this) {
			boolean change;
			if (nativeDatum == null) throw new VerticalDatumException("Native datum is not set");
			// Comparing with nativeDatum, not with the local name, means a LOCAL object whose
			// current datum is its local name still enters the switch and is accepted by the
			// default branch, with the elevation left unchanged.
			change = !currentDatum.equals(nativeDatum);
			if (change) {
				switch (currentDatum) {
				case "NGVD29":
					if (ngvd29Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NGVD29 offset is not set");
					// The offset is checked even when no elevation is set, so a missing offset
					// fails in the same way whether or not there is a value to shift.
					if (elevation != -Float.MAX_VALUE) elevation -= ngvd29Offset;
					break;
				case "NAVD88":
					if (navd88Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NAVD88 offset is not set");
					if (elevation != -Float.MAX_VALUE) elevation -= navd88Offset;
					break;
				default:
					// Any current datum other than NGVD29 or NAVD88 is valid only when it is the
					// local name of a LOCAL native datum, and then the elevation is already
					// native.
					if (!nativeDatum.equals("LOCAL") || !TextUtil.equals(currentDatum, localDatumName)) {
						throw new VerticalDatumException("Unexpected current vertical datum: " + currentDatum);
					}
				}
				// This mirrors the choice made in setVerticalDatumInfo, so currentDatum stays the
				// local name for named LOCAL datums and the native datum otherwise.
				if (nativeDatum.equals("LOCAL") && localDatumName != null) {
					currentDatum = localDatumName;
				}
				else {
					currentDatum = nativeDatum;
				}
			}
			return change;
		}
	}

	@Override
	public boolean toNGVD29() throws VerticalDatumException {
		synchronized (this) {
			boolean change = !currentDatum.equals("NGVD29");
			if (change) {
				// The offset is checked before going back to native, so a failure here leaves the
				// elevation and current datum unchanged.
				if (ngvd29Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NGVD29 offset is not set");
				// Example: native LOCAL, NAVD88 offset 3.0, NGVD29 offset 2.5, current NAVD88 with
				// elevation 103.0. This call subtracts 3.0 to give 100.0, and the next line adds
				// 2.5 to give 102.5.
				toNativeVerticalDatum();
				if (elevation != -Float.MAX_VALUE) elevation += ngvd29Offset;
				currentDatum = "NGVD29";
			}
			return change;
		}
	}

	@Override
	public boolean toNAVD88() throws VerticalDatumException {
		synchronized (this) {
			boolean change = !currentDatum.equals("NAVD88");
			if (change) {
				// As in toNGVD29, the offset is checked before any change, so a failed call leaves
				// the state as it was.
				if (navd88Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NAVD88 offset is not set");
				toNativeVerticalDatum();
				if (elevation != -Float.MAX_VALUE) elevation += navd88Offset;
				currentDatum = "NAVD88";
			}
			return change;
		}
	}

	@Override
	public boolean toVerticalDatum(String datum) throws VerticalDatumException {
		synchronized (this) {
			if (datum == null) throw new VerticalDatumException("Null datum specified");
			// The keywords match in any case, but the default branch compares the caller's own
			// spelling with the local datum name.
			switch (datum.toUpperCase()) {
			case "NGVD29":
				return toNGVD29();
			case "NAVD88":
				return toNAVD88();
			case "NATIVE":
				return toNativeVerticalDatum();
			case "LOCAL":
				if (!nativeDatum.equals("LOCAL")) throw new VerticalDatumException("Object does not have LOCAL vertical datum");
				return toNativeVerticalDatum();
			default:
				if (nativeDatum.equals("LOCAL") && TextUtil.equals(datum, localDatumName)) {
					return toNativeVerticalDatum();
				}
				throw new VerticalDatumException("Unexpected datum: " + datum);
			}
		}
	}

	/**
	 * Unlike toVerticalDatum, the NGVD29, NAVD88 and NATIVE cases only relabel currentDatum and
	 * leave the elevation as it is. LOCAL and the local name still convert through
	 * toNativeVerticalDatum.
	 */
	@Override
	public boolean forceVerticalDatum(String datum) throws VerticalDatumException {
		synchronized (this) {
			if (datum == null) throw new VerticalDatumException("Null datum specified");
			boolean change = false;
			// Because datum is upper-cased here, a local datum name given in lower case will only
			// match a local name stored in upper case.
			datum = datum.toUpperCase();
			switch (datum) {
			case "NGVD29":
			case "NAVD88":
				change = !currentDatum.equals(datum);
				currentDatum = datum;
				break;
			case "NATIVE":
				change = !currentDatum.equals(getNativeVerticalDatum());
				currentDatum = getNativeVerticalDatum();
				break;
			case "LOCAL":
				if (!nativeDatum.equals("LOCAL")) throw new VerticalDatumException("Object does not have LOCAL vertical datum");
				change = !currentDatum.equals(getNativeVerticalDatum());
				return toNativeVerticalDatum();
			default:
				if (nativeDatum.equals("LOCAL") && TextUtil.equals(datum, localDatumName)) {
					return toNativeVerticalDatum();
				}
				throw new VerticalDatumException("Unexpected datum: " + datum);
			}
			return change;
		}
	}

	@Override
	public double getCurrentOffset() throws VerticalDatumException { return getCurrentOffset(unit); }

	@Override
	public double getCurrentOffset(String unit) throws VerticalDatumException {
		synchronized (this) {
			// The offset is measured from the native datum, so it is 0 whenever the current datum
			// is native or local.
			if (currentDatum == null) throw new VerticalDatumException("Current datum is not set");
			double offset = 0.;
			switch (currentDatum) {
			case "NGVD29":
				offset = getNGVD29Offset(unit);
				break;
			case "NAVD88":
				offset = getNAVD88Offset(unit);
				break;
			default:
				break;
			}
			return offset;
		}
	}

	@Override
	public double getNGVD29Offset() throws VerticalDatumException { return getNGVD29Offset(unit); }

	@Override
	public double getNGVD29Offset(String unit) throws VerticalDatumException {
		synchronized (this) {
			if (ngvd29Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NGVD29 offset is not set");
			if (unit == null) throw new VerticalDatumException("Unit is not set");
			double offset = ngvd29Offset;
			// If the requested unit matches the stored one, the offset is returned as is.
			// Otherwise Units.convertUnits converts it from this.unit, and any failure there is
			// wrapped in VerticalDatumException.
			if (unit.equals(this.unit)) return offset;
			try {
				return Units.convertUnits(offset, this.unit, unit);
			}
			catch (Throwable t) {
				throw new VerticalDatumException(t);
			}
		}
	}

	@Override
	public double getNAVD88Offset() throws VerticalDatumException { return getNAVD88Offset(unit); }

	@Override
	public double getNAVD88Offset(String unit) throws VerticalDatumException {
		synchronized (this) {
			if (navd88Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NAVD88 offset is not set");
			if (unit == null) throw new VerticalDatumException("Unit is not set");
			double offset = navd88Offset;
			// Same path as getNGVD29Offset: returned as is for the stored unit, otherwise
			// converted from this.unit.
			if (unit.equals(this.unit)) return offset;
			try {
				return Units.convertUnits(offset, this.unit, unit);
			}
			catch (Throwable t) {
				throw new VerticalDatumException(t);
			}
		}
	}

	@Override
	public boolean isNGVD29OffsetEstimated() throws VerticalDatumException {
		synchronized (this) {
			if (ngvd29Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NGVD29 offset is not set");
			return ngvd29OffsetIsEstimate;
		}
	}

	@Override
	public boolean isNAVD88OffsetEstimated() throws VerticalDatumException {
		synchronized (this) {
			if (navd88Offset == -Float.MAX_VALUE) throw new VerticalDatumException("NAVD88 offset is not set");
			return navd88OffsetIsEstimate;
		}
	}

	@Override
	public String getVerticalDatumInfo() { return toString(); }

	@Override
	public void setVerticalDatumInfo(String initStr) throws VerticalDatumException {
		synchronized (this) {
			// All parsing goes into a scratch instance that is copied into this object only at the
			// end, so a failure at any step leaves the current state untouched.
			VerticalDatumContainer vdc = new VerticalDatumContainer();
			try {
				String xmlStr;
				initStr = initStr.trim();
				if (initStr.startsWith("<")) {
					xmlStr = initStr;
				}
				else if (initStr.equalsIgnoreCase("OTHER") || initStr.equalsIgnoreCase("LOCAL")) {
					xmlStr = "<vertical-datum-info>" +
							 "  <native-datum>LOCAL</native-datum>" +
							 "</vertical-datum-info>";
				}
				else if (initStr.length() <= 32) {
					xmlStr = String.format(
							 "<vertical-datum-info>" +
							 "  <native-datum>LOCAL</native-datum>" +
							 "  <local-datum-name>%s</local-datum-name>" +
							 "</vertical-datum-info>", initStr);
				}
				else {
					throw new VerticalDatumException("Invalid initialization string: " + initStr);
				}
				// These replacements undo the spelling that toXml writes. OTHER turns back into
				// LOCAL, and text such as NGVD-29 or NAVD 88 collapses to NGVD29 or NAVD88, so the
				// output of toXml parses back to the same values.
				xmlStr = TextUtil.replaceAll(xmlStr, ">\\s*OTHER\\s*<", ">LOCAL<", "MI");
				xmlStr = TextUtil.replaceAll(xmlStr, "(N[GA]VD)[^<>]*?(29|88)", "$1$2", "MI");
				SAXBuilder builder = new SAXBuilder();
				// external entities are never needed here
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(new StringReader(xmlStr));
				Element root = doc.getRootElement();
				// A set wrapper is accepted only if it has exactly one vertical-datum-info child,
				// and that child then acts as the root.
				if (root.getName().equals("vertical-datum-info-set")) {
					// a set must contain exactly one vertical-datum-info, which is used
					List<?> children = root.getChildren("vertical-datum-info");
					if (children.size() != 1) {
						throw new VerticalDatumException("Root of \"vertical-datum-info-set\" must have exactly one \"vertical-datum-info\" child element");
					}
					root = (Element)children.get(0);
				}
				if (!root.getName().equals("vertical-datum-info")) {
					throw new VerticalDatumException("Expected \"vertical-datum-info\" for root, got \"" + root.getName() + "\"");
				}
				// unit
				vdc.unit = root.getAttributeValue("unit");
				// nativeDatum
				Element nativeDatumElement = root.getChild("native-datum");
				if (nativeDatumElement != null) {
					vdc.nativeDatum = nativeDatumElement.getTextTrim();
					if (vdc.nativeDatum != null) vdc.nativeDatum = vdc.nativeDatum.toUpperCase();
				}
				if (vdc.nativeDatum == null) {
					throw new VerticalDatumException("Cannot intialize without a valid <native-datum> element");
				}
				if (vdc.nativeDatum.equals("LOCAL")) {
					// local datum name
					try {
						// The local datum name is optional. A missing element throws inside the
						// try and is ignored, and an empty name is stored as null.
						vdc.localDatumName = root.getChild("local-datum-name").getTextTrim();
						if (vdc.localDatumName.length() == 0) {
							vdc.localDatumName = null;
						}
					} catch (Throwable t) {}
				}
				// elevation
				try {
					// A missing or non-numeric elevation is ignored, so the elevation stays unset
					// as -Float.MAX_VALUE.
					vdc.elevation = Double.parseDouble(root.getChild("elevation").getTextTrim());
				} catch (Throwable t) {}
				// datum offsets
				for (Object obj : root.getChildren("offset")) {
					if (obj instanceof Element == false) continue;
					Element elem = (Element)obj;
					// Offsets to any datum other than NGVD29 or NAVD88 are skipped. Each offset
					// element must have to-datum and value children, or parsing fails.
					switch (elem.getChild("to-datum").getTextTrim()) {
					case "NGVD29":
						vdc.ngvd29Offset = Double.parseDouble(elem.getChild("value").getTextTrim());
						vdc.ngvd29OffsetIsEstimate = Boolean.parseBoolean(elem.getAttributeValue("estimate"));
						break;
					case "NAVD88":
						vdc.navd88Offset = Double.parseDouble(elem.getChild("value").getTextTrim());
						vdc.navd88OffsetIsEstimate = Boolean.parseBoolean(elem.getAttributeValue("estimate"));
						break;
					}
					// The loop stops once both offsets are set, so a later duplicate offset
					// element is never read.
					if (vdc.ngvd29Offset != -Float.MAX_VALUE && vdc.navd88Offset != -Float.MAX_VALUE) break;
				}
				if (vdc.nativeDatum != null) {
					// current datum
					switch (vdc.nativeDatum) {
					case "NGVD29":
						// A native datum of NGVD29 or NAVD88 has a zero, exact offset to itself,
						// whatever the XML said.
						vdc.ngvd29Offset = 0.;
						vdc.ngvd29OffsetIsEstimate = false;
						break;
					case "NAVD88":
						vdc.navd88Offset = 0.;
						vdc.navd88OffsetIsEstimate = false;
						break;
					case "LOCAL":

					case "UNKNOWN":
						break;
					default:
						// Only the four native datum names above are accepted, after upper-casing.
						throw new VerticalDatumException("Cannot intialize with <native-datum> element of " + vdc.nativeDatum);
					}
					if (vdc.nativeDatum.equals("LOCAL") && vdc.localDatumName != null) {
						vdc.currentDatum = vdc.localDatumName;
					}
					else {
						vdc.currentDatum = vdc.nativeDatum;
					}
				}
				// The parsed values are copied over every field of this object, so fields missing
				// from the input reset to their unset defaults.
				vdc.clone(this);
			}
			catch (Throwable t) {
				if (t instanceof VerticalDatumException) {
					throw (VerticalDatumException)t;
				}
				else {
					throw new VerticalDatumException(t);
				}
			}
		}
	}

	@Override
	public String toString() {
		return toXml("  ", 0);
	}

	public String toXml() {
		return toXml("  ", 0);
	}

	/**
	 * Each line starts with indent repeated level times. For example, indent of two spaces at
	 * level 2 gives a 4-space prefix, and child elements get one more indent.
	 */
	public String toXml(CharSequence indent, int level) {
		synchronized (this) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < level; ++i) sb.append(indent);
			String prefix = sb.toString();
			sb.delete(0, sb.length());
			sb.append(prefix).
			   append("<vertical-datum-info").append(unit == null ? ">\n" : " unit=\"" + unit + "\">\n");
			sb.append(prefix).append(indent).
			   append("<native-datum").append(nativeDatum == null ? "/>\n" :
			   	">" + TextUtil.replaceAll(nativeDatum, "LOCAL", "OTHER") + "</native-datum>\n");
			// The local-datum-name element is written only for a LOCAL native datum, and is empty
			// when there is no name.
			if (TextUtil.equals(nativeDatum, "LOCAL")) {
				sb.append(prefix).append(indent).
				   append("<local-datum-name").
				   append(localDatumName == null ? "/>\n" : ">" + localDatumName + "</local-datum-name>\n");
			}
			sb.append(prefix).append(indent).
			   append("<elevation").append(elevation == -Float.MAX_VALUE ? "/>\n" : ">" + elevation + "</elevation>\n");
			// Offsets are written only when set. An unset offset is left out rather than written
			// with its -Float.MAX_VALUE value.
			if (ngvd29Offset != -Float.MAX_VALUE) {
				sb.append(prefix).append(indent).
				   append("<offset estimate=\"").append(ngvd29OffsetIsEstimate).append("\">\n");
				sb.append(prefix).append(indent).append(indent).
				   append("<to-datum>NGVD29</to-datum>\n");
				sb.append(prefix).append(indent).append(indent).
				   append("<value>").append(ngvd29Offset).append("</value>\n");
			sb.append(prefix).append(indent).
			   append("</offset>\n");
			}
			if (navd88Offset != -Float.MAX_VALUE) {
				sb.append(prefix).append(indent).
				   append("<offset estimate=\"").append(navd88OffsetIsEstimate).append("\">\n");
				sb.append(prefix).append(indent).append(indent).
				   append("<to-datum>NAVD88</to-datum>\n");
				sb.append(prefix).append(indent).append(indent).
				   append("<value>").append(navd88Offset).append("</value>\n");
			sb.append(prefix).append(indent).
			   append("</offset>\n");
			}
			sb.append(prefix).
			   append("</vertical-datum-info>\n");
			// This regex inserts the hyphen into both datum names wherever they appear, including
			// in the to-datum elements and a local datum name.
			return sb.toString().replaceAll("(N[AG]VD)(29|88)", "$1-$2");
		}
	}

	@Override
	public VerticalDatumContainer clone() {
		VerticalDatumContainer vdc = new VerticalDatumContainer();
		clone(vdc);
		return vdc;
	}

	/**
	 * Copies every field of this object into other. This is the copy step that
	 * setVerticalDatumInfo uses to commit its parsed result.
	 */
	public void clone(VerticalDatumContainer other) {
		synchronized (this) {
			if (other == null) throw new RuntimeException("Cannot clone to null object");
			other.elevation = elevation;
			other.unit = unit;
			other.nativeDatum = nativeDatum;
			other.localDatumName = localDatumName;
			other.currentDatum = currentDatum;
			other.ngvd29Offset = ngvd29Offset;
			other.ngvd29OffsetIsEstimate = ngvd29OffsetIsEstimate;
			other.navd88Offset = navd88Offset;
			other.navd88OffsetIsEstimate = navd88OffsetIsEstimate;
		}
	}

	@Override
	public boolean equals(Object other) {
		synchronized (this) {
			boolean same = other == this;
			if (!same && other instanceof VerticalDatumContainer) {
				VerticalDatumContainer vdc = (VerticalDatumContainer)other;
				// currentDatum is not compared, so the same data shown in two different datums
				// counts as equal. hashCode also leaves it out, which keeps the two consistent.
				same = TextUtil.equals(vdc.nativeDatum, nativeDatum) && TextUtil.equals(vdc.localDatumName, localDatumName) &&
						TextUtil.equals(vdc.unit, unit) &&
						vdc.elevation == elevation &&
						vdc.ngvd29Offset == ngvd29Offset && vdc.ngvd29OffsetIsEstimate == ngvd29OffsetIsEstimate &&
						vdc.navd88Offset == navd88Offset && vdc.navd88OffsetIsEstimate == navd88OffsetIsEstimate;
			}
			return same;
		}
	}

	@Override
	public int hashCode() {
		synchronized (this) {
			int hashCode = 0;
			hashCode += getClass().getName().hashCode();
			hashCode += 3 * (nativeDatum == null ? 1 : nativeDatum.hashCode());
			hashCode += 5 * (localDatumName == null ? 1 : localDatumName.hashCode());
			hashCode += 7 * (unit == null ? 1 : unit.hashCode());
			// Values are scaled by 1000 before being truncated to int, so differences below a
			// thousandth are lost. An unset -Float.MAX_VALUE falls outside the int range and
			// becomes Integer.MIN_VALUE.
			hashCode += 11 * (int)(elevation * 1000);
			hashCode += 13 * (int)(navd88Offset * 1000);
			hashCode += 17 * (navd88OffsetIsEstimate ? 3 : 7);
			hashCode += 19 * (int)(ngvd29Offset * 1000);
			hashCode += 23 * (ngvd29OffsetIsEstimate ? 3 : 7);
			return hashCode;
		}
	}

	@Override
	public VerticalDatumContainer getVerticalDatumContainer() { return this; }

	/**
	 * Copies every field of vdc into this object, currentDatum included, without checking the
	 * values.
	 */
	@Override
	public void setVerticalDatumContainer(VerticalDatumContainer vdc) {
		nativeDatum = vdc.nativeDatum;
		currentDatum = vdc.currentDatum;
		localDatumName = vdc.localDatumName;
		unit = vdc.unit;
		elevation = vdc.elevation;
		ngvd29Offset = vdc.ngvd29Offset;
		navd88Offset = vdc.navd88Offset;
		ngvd29OffsetIsEstimate = vdc.ngvd29OffsetIsEstimate;
		navd88OffsetIsEstimate = vdc.navd88OffsetIsEstimate;
	}

	/**
	 * Prints each field on its own line. Unset numbers show as the raw -Float.MAX_VALUE value.
	 */
	public void printToConsole() {
		System.out.println("nativeDatum: "+nativeDatum);
		System.out.println("currentDatum: "+currentDatum);
		System.out.println("localDatumName: "+localDatumName);
		System.out.println("unit: "+unit);
		System.out.println("elevation: "+elevation);
		System.out.println("ngvd29Offset: "+ngvd29Offset);
		System.out.println("navd88Offset: "+navd88Offset);
		System.out.println("ngvd29OffsetIsEstimate: "+ngvd29OffsetIsEstimate);
		System.out.println("navd88OffsetIsEstimate: "+navd88OffsetIsEstimate);
	}
}
