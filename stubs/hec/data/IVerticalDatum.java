// Stand-in for the outside data library's (hec.data) interface of objects that carry a vertical datum.
package hec.data;

public interface IVerticalDatum
{
	String getNativeVerticalDatum() throws VerticalDatumException;
	String getCurrentVerticalDatum() throws VerticalDatumException;
	boolean isCurrentVerticalDatumEstimated() throws VerticalDatumException;
	boolean toNativeVerticalDatum() throws VerticalDatumException;
	boolean toNGVD29() throws VerticalDatumException;
	boolean toNAVD88() throws VerticalDatumException;
	boolean toVerticalDatum(String datum) throws VerticalDatumException;
	boolean forceVerticalDatum(String datum) throws VerticalDatumException;
	double getCurrentOffset() throws VerticalDatumException;
	double getCurrentOffset(String unit) throws VerticalDatumException;
	double getNGVD29Offset() throws VerticalDatumException;
	double getNGVD29Offset(String unit) throws VerticalDatumException;
	double getNAVD88Offset() throws VerticalDatumException;
	double getNAVD88Offset(String unit) throws VerticalDatumException;
	boolean isNGVD29OffsetEstimated() throws VerticalDatumException;
	boolean isNAVD88OffsetEstimated() throws VerticalDatumException;
	String getVerticalDatumInfo() throws VerticalDatumException;
	void setVerticalDatumInfo(String initStr) throws VerticalDatumException;
	hec.io.VerticalDatumContainer getVerticalDatumContainer();
	void setVerticalDatumContainer(hec.io.VerticalDatumContainer vdc) throws VerticalDatumException;
}
