// Stand-in for the outside class hec.serversuite.data.ServerInfo: a server's display name, host and port (URL "//host:port").
package hec.serversuite.data;

import java.util.Objects;

public class ServerInfo
{
	private String _displayName, _host, _port, _extraColumn1, _tooltip;

	public String getDisplayName() { return _displayName; }
	public void setDisplayName(String name) { _displayName = name; }
	public void setHost(String host) { _host = host; }
	public void setPort(String port) { _port = port; }
	public String getExtraColumn1() { return _extraColumn1; }
	public void setExtraColumn1(String value) { _extraColumn1 = value; }
	public String getTooltip() { return _tooltip; }
	public void setTooltip(String tooltip) { _tooltip = tooltip; }
	public String getUrl()
	{
		return "//" + _host + ":" + _port;
	}
	public int hashCode()
	{
		return Objects.hash(_displayName, _host, _port, _extraColumn1);
	}
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ServerInfo)) return false;
		ServerInfo o = (ServerInfo) obj;
		return Objects.equals(_displayName, o._displayName) && Objects.equals(_host, o._host)
			&& Objects.equals(_port, o._port) && Objects.equals(_extraColumn1, o._extraColumn1);
	}
}
