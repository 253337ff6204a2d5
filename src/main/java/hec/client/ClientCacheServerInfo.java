/*
 * Describes one server entry for the client cache, adding a cache mode to the inherited ServerInfo
 * fields. parseString splits a combined string into display name, host, port, server name and
 * optional mode number. toSerializeString writes these back, and getUrl appends the server name,
 * kept in the inherited extra column, to the base URL.
 */
package hec.client;

import hec.serversuite.data.ServerInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientCacheServerInfo extends ServerInfo {

	// http://[host name]:[port]/[server-name] [cachemode]
	public final String parsingRegexp = "(.*)//(.*):(.*)/(.*)";
	public final Pattern parsingPattern = Pattern.compile(parsingRegexp);

	private ClientCache.CacheMode _cacheMode = ClientCache.CacheMode.NORMAL_CACHED;

	public ClientCacheServerInfo() {
		super();
		setExtraColumn1("CaviServer");
	}

	public ClientCacheServerInfo(final String combinedString) {
		super();
		parseString(combinedString);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((_cacheMode == null) ? 0 : _cacheMode.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ClientCacheServerInfo other = (ClientCacheServerInfo) obj;
		if (_cacheMode == null) {
			if (other._cacheMode != null) {
				return false;
			}
		} else if (!_cacheMode.equals(other._cacheMode)) {
			return false;
		}
		return super.equals(obj);
	}

	public void parseString(final String combinedString) {
		if ((combinedString == null) || combinedString.isEmpty()) {
			return;
		}

		final Matcher m = parsingPattern.matcher(combinedString);
		if (m.matches() && (m.groupCount() == 4)) {
			final String displayName = m.group(1);
			final String host = m.group(2);
			final String port = m.group(3);
			String serverName = m.group(4);
			String cacheMode = null;
			// 4th group might have a name and a mode value, or only just a name
			if (serverName.contains(" ")) {
				// Only the first two space-separated tokens are used, so "svc 2" gives server name
				// "svc" and mode text "2".
				final String[] split = serverName.split(" ");
				serverName = split[0];
				cacheMode = split[1];
			}
			setDisplayName(displayName);
			setHost(host);
			setPort(port);
			setExtraColumn1(serverName);
			if (cacheMode != null) {
				// The mode number is an index into the enum's declared order, so "2" selects
				// values()[2]. Non-numeric text throws NumberFormatException, and an index past
				// the end throws ArrayIndexOutOfBoundsException.
				setCacheMode(ClientCache.CacheMode.values()[Integer.parseInt(cacheMode)]);
			}
			final String superUrl = super.getUrl();
			setTooltip(superUrl);
		}
	}

	/**
	 * Built fresh on each call from the base URL and the current mode's name, rather than from any
	 * tooltip stored by parseString.
	 */
	public String getTooltip() {
		final String superUrl = super.getUrl();
		final ClientCache.CacheMode cacheMode = getCacheMode();
		return superUrl + " " + cacheMode.getName();
	}

	@Override
	public String getUrl() {
		final String url = super.getUrl();
		final String service = getExtraColumn1();

		return url + "/" + service;
	}

	/**
	 * @return
	 */
	public String toSerializeString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getDisplayName());
		sb.append(getUrl());
		final ClientCache.CacheMode cacheMode = getCacheMode();
		// The mode is written only when its mode value differs from NORMAL_CACHED's, so an entry
		// in the default mode serializes with no trailing token.
		if ((cacheMode != null) && (cacheMode.getMode() != ClientCache.CacheMode.NORMAL_CACHED.getMode())) {
			sb.append(" ");
			sb.append(cacheMode.getMode());
		}
		return sb.toString();
	}

	/**
	 * @param cacheMode
	 */
	public void setCacheMode(final ClientCache.CacheMode cacheMode) {
		this._cacheMode = cacheMode;
	}

	/**
	 * @return the _cacheMode
	 */
	public ClientCache.CacheMode getCacheMode() {
		return _cacheMode;
	}

}
