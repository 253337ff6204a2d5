// Stand-in for the outside web services the retrieval plug-ins call (CDEC CSV servlet, RiverGages WaterML service, SNOTEL report generator and site list): a local HTTP server answering from its data files.
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves, on 127.0.0.1, the four requests the plug-ins send:
 * <ul>
 * <li>{@code /dynamicapp/req/CSVDataServlet?Stations=&SensorNums=&dur_code=&Start=&End=} from {@code cdec/<STATION>.csv}</li>
 * <li>{@code /watercontrol/webservices/rest/webserviceWaterML.cfm?meth=getsites|getsiteinfo|getvalues} from
 * {@code rivergages/sites.csv} and {@code rivergages/<ID>_<CODE>.csv}</li>
 * <li>{@code /reportGenerator/view_csv/customSingleStationReport/<daily|hourly>/<site>:<state>:SNTL.../<period>/<elements>}
 * from {@code snotel/<site>_<state>_<daily|hourly>.csv}</li>
 * <li>{@code /nwcc/yearcount?network=sntl&counttype=statelist[&state=XX]} from {@code snotel/sites.csv}</li>
 * </ul>
 * Start: {@code main [port [dataDirectory]]}; port 0 picks a free port.
 */
public class WebServiceStandIn
{
	public static final String DEFAULT_DATA = "stubs/standin/web/data";
	private static final DateTimeFormatter CDEC_TIME = DateTimeFormatter.ofPattern("yyyyMMdd HHmm");
	private static final DateTimeFormatter RG_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm");
	private static final Map<String, String> SNOTEL_NAMES = new HashMap<>();
	private static final Map<String, String[]> RG_VARIABLES = new HashMap<>();
	static
	{
		String[] names = {"WTEQ", "Snow Water Equivalent (in)", "SNWD", "Snow Depth (in)",
				"PREC", "Precipitation Accumulation (in)", "PRCP", "Precipitation Increment (in)",
				"PRCPSA", "Precipitation Increment - Snow-adj (in)", "TMAX", "Air Temperature Maximum (degF)",
				"TMIN", "Air Temperature Minimum (degF)", "TAVG", "Air Temperature Average (degF)",
				"TOBS", "Air Temperature Observed (degF)"};
		for (int i = 0; i < names.length; i += 2)
			SNOTEL_NAMES.put(names[i], names[i + 1]);
		String[][] vars = {{"HG", "Gage Height", "ft"}, {"QR", "Discharge", "cfs"},
				{"HP", "Pool Elevation", "ft"}, {"PP", "Precipitation", "in"}, {"TA", "Air Temperature", "degF"}};
		for (String[] v : vars)
			RG_VARIABLES.put(v[0], v);
	}

	private final File _dataDir;
	private HttpServer _server;

	public WebServiceStandIn(File dataDir)
	{
		_dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		WebServiceStandIn s = new WebServiceStandIn(new File(args.length > 1 ? args[1] : DEFAULT_DATA));
		s.start(port);
		System.out.println("Web service stand-in on http://127.0.0.1:" + s.getPort() + " serving " + s._dataDir);
	}

	public void start(int port) throws IOException
	{
		// Binds only the loopback address, so unlike the public web services it imitates, this
		// server answers only requests made from the same machine.
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_server.createContext("/dynamicapp/req/CSVDataServlet", ex -> answer(ex, "text/csv", cdec(query(ex))));
		_server.createContext("/watercontrol/webservices/rest/webserviceWaterML.cfm", ex -> answer(ex, "text/xml", riverGages(query(ex))));
		_server.createContext("/reportGenerator/view_csv/customSingleStationReport/", ex -> answer(ex, "text/csv",
				snotelReport(ex.getRequestURI().getRawPath().substring(ex.getHttpContext().getPath().length()))));
		_server.createContext("/nwcc/yearcount", ex -> answer(ex, "text/html", snotelSites(query(ex).get("state"))));
		_server.start();
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	private static Map<String, String> query(HttpExchange ex)
	{
		Map<String, String> map = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null)
			for (String pair : q.split("&"))
			{
				int i = pair.indexOf('=');
				if (i > 0)
					map.put(decode(pair.substring(0, i)).toLowerCase(), decode(pair.substring(i + 1)).trim());
			}
		return map;
	}

	private static String decode(String s)
	{
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange ex, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(bytes);
		}
	}

	/** Rows of a data file (header line dropped); none if the file does not exist. */
	private List<String[]> rows(String name) throws IOException
	{
		File f = new File(_dataDir, name);
		if (!f.isFile())
			return Collections.emptyList();
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(f.toPath());
		for (String line : lines.subList(1, lines.size()))
			if (line.trim().length() > 0)
				rows.add(line.split(",", -1));
		return rows;
	}

	private String[] header(String name) throws IOException
	{
		File f = new File(_dataDir, name);
		return f.isFile() ? Files.readAllLines(f.toPath()).get(0).split(",") : new String[0];
	}

	// ---- CDEC: file rows SENSOR_NUMBER,DUR_CODE,SENSOR_TYPE,yyyyMMdd HHmm,VALUE,UNITS
	String cdec(Map<String, String> q) throws IOException
	{
		StringBuilder sb = new StringBuilder("STATION_ID,DURATION,SENSOR_NUMBER,SENSOR_TYPE,DATE TIME,OBS DATE,VALUE,DATA_FLAG,UNITS\n");
		LocalDate start = LocalDate.parse(q.getOrDefault("start", "1900-01-01"));
		LocalDate end = LocalDate.parse(q.getOrDefault("end", "2100-12-31"));
		List<String> sensors = List.of(q.getOrDefault("sensornums", "").split(","));
		String dur = q.getOrDefault("dur_code", "");
		for (String station : q.getOrDefault("stations", "").toUpperCase().split(","))
			for (String[] r : rows("cdec/" + station.trim() + ".csv"))
			{
				LocalDate day = LocalDateTime.parse(r[3], CDEC_TIME).toLocalDate();
				if (sensors.contains(r[0]) && r[1].equalsIgnoreCase(dur) && !day.isBefore(start) && !day.isAfter(end))
					sb.append(String.join(",", station.trim(), r[1], r[0], r[2], r[3], r[3], r[4], " ", r[5])).append('\n');
			}
		return sb.toString();
	}

	// ---- RiverGages: sites.csv rows ID,NAME,LAT,LON,AGENCY,CODE;CODE ; values rows yyyy-MM-ddTHH:mm:ss,VALUE
	String riverGages(Map<String, String> q) throws IOException
	{
		String meth = q.getOrDefault("meth", "");
		String location = q.getOrDefault("location", "").toUpperCase();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		if (meth.equals("getvalues"))
		{
			sb.append("<timeSeriesResponse>\n");
			String[] site = site(location);
			String[] var = RG_VARIABLES.get(q.getOrDefault("variable", "").toUpperCase());
			LocalDateTime begin = rgDate(q.get("begindate"), LocalDateTime.MIN);
			LocalDateTime end = rgDate(q.get("enddate"), LocalDateTime.MAX);
			List<String[]> rows = site == null || var == null ? Collections.emptyList() : rows("rivergages/" + location + "_" + var[0] + ".csv");
			if (!rows.isEmpty())
			{
				sb.append("<timeSeries>\n<sourceInfo>\n");
				siteInfo(sb, site);
				sb.append("<note>Agency:").append(site[4]).append("</note>\n</sourceInfo>\n");
				sb.append("<variable>\n<variableCode>").append(var[0]).append("</variableCode>\n<variableName>").append(var[1])
						.append("</variableName>\n<dataType>Instantaneous</dataType>\n<unit unitsAbbreviation=\"").append(var[2])
						.append("\"/>\n<NoDataValue>-9999</NoDataValue>\n</variable>\n<values>\n");
				for (String[] r : rows)
				{
					LocalDateTime t = LocalDateTime.parse(r[0]);
					if (!t.isBefore(begin) && !t.isAfter(end))
						sb.append("<value dateTime=\"").append(r[0]).append("\">").append(r[1]).append("</value>\n");
				}
				sb.append("</values>\n</timeSeries>\n");
			}
			return sb.append("</timeSeriesResponse>\n").toString();
		}
		sb.append("<sitesResponse>\n");
		for (String[] site : rows("rivergages/sites.csv"))
		{
			if (meth.equals("getsiteinfo") && !site[0].equalsIgnoreCase(location))
				continue;
			sb.append("<site>\n<siteInfo>\n");
			siteInfo(sb, site);
			sb.append("</siteInfo>\n");
			if (meth.equals("getsiteinfo"))
				for (String code : site[5].split(";"))
				{
					String[] var = RG_VARIABLES.get(code);
					sb.append("<series>\n<variable>\n<variableCode>").append(code).append("</variableCode>\n<variableName>")
							.append(var[1]).append("</variableName>\n</variable>\n</series>\n");
				}
			sb.append("</site>\n");
		}
		return sb.append("</sitesResponse>\n").toString();
	}

	private String[] site(String id) throws IOException
	{
		for (String[] site : rows("rivergages/sites.csv"))
			if (site[0].equalsIgnoreCase(id))
				return site;
		return null;
	}

	private static void siteInfo(StringBuilder sb, String[] site)
	{
		sb.append("<siteName>").append(site[1]).append("</siteName>\n<siteCode>").append(site[0])
				.append("</siteCode>\n<geoLocation>\n<geogLocation>\n<latitude>").append(site[2])
				.append("</latitude>\n<longitude>").append(site[3]).append("</longitude>\n</geogLocation>\n</geoLocation>\n");
	}

	private static LocalDateTime rgDate(String s, LocalDateTime dflt)
	{
		return s == null || s.isEmpty() ? dflt : LocalDateTime.parse(s.replace("24:00", "23:59"), RG_DATE);
	}

	// ---- SNOTEL report: file header Date,<element>...; rows yyyy-MM-dd[ HH:mm],values
	String snotelReport(String rawPath) throws IOException
	{
		String[] parts = rawPath.split("/");
		String interval = parts[0];
		String[] site = decode(parts[1]).split("\\|")[0].split(":");
		String[] period = decode(parts[2]).split(",");
		List<String> elements = new ArrayList<>();
		for (String e : decode(parts[3]).split(","))
			elements.add(e.split(":")[0] + (e.split(":")[1].isEmpty() ? "" : ":" + e.split(":")[1]));
		String file = "snotel/" + site[0] + "_" + site[1].toUpperCase() + "_" + interval + ".csv";
		String[] header = header(file);
		List<String[]> rows = rows(file);
		if (rows.isEmpty())
			return "# No station " + site[0] + ":" + site[1] + " in the SNTL network.\n";
		// the first comment line names the site, as a saved report's first line must
		String name = site[0];
		for (String[] r : rows("snotel/sites.csv"))
			if (r[2].equals(site[0]) && r[0].equalsIgnoreCase(site[1]))
				name = r[1];
		StringBuilder sb = new StringBuilder("#").append(name).append('\n');
		sb.append("# Provisional data, subject to revision.\n");
		sb.append("# Station ").append(site[0]).append(':').append(site[1]).append(' ').append(interval).append(" data\n");
		List<Integer> cols = new ArrayList<>();
		sb.append("Date");
		for (int i = 1; i < header.length; i++)
			if (elements.contains(header[i]))
			{
				cols.add(i);
				sb.append(',').append(SNOTEL_NAMES.getOrDefault(header[i], header[i]))
						.append(interval.equals("daily") && SNOTEL_NAMES.get(header[i]).startsWith("Snow") ? " Start of Day Values" : "");
			}
		sb.append('\n');
		String first = rows.get(0)[0], last = rows.get(rows.size() - 1)[0];
		String from, to;
		if (period[0].equals("POR_BEGIN"))
		{
			from = first;
			to = last;
		}
		else if (period[0].startsWith("-"))
		{
			// counted back from the newest row held, in the report's own steps (days or hours)
			int n = Integer.parseInt(period[0].substring(1));
			from = rows.get(Math.max(0, rows.size() - 1 - n))[0];
			to = last;
		}
		else
		{
			from = period[0];
			to = period[1] + "~";
		}
		for (String[] r : rows)
		{
			if (r[0].compareTo(from) < 0 || r[0].compareTo(to) > 0)
				continue;
			sb.append(r[0]);
			for (int c : cols)
				sb.append(',').append(r[c]);
			sb.append('\n');
		}
		return sb.toString();
	}

	// ---- SNOTEL site list: rows STATE,NAME,SITE,START,LAT,LON,ELEV,COUNTY,HUC
	String snotelSites(String state) throws IOException
	{
		StringBuilder sb = new StringBuilder("<html><body><table>\n<tr><th>ntwk</th><th>state</th><th>site_name</th></tr>\n");
		for (String[] r : rows("snotel/sites.csv"))
		{
			if (state != null && !r[0].equalsIgnoreCase(state))
				continue;
			sb.append("<tr>\n<td>SNTL</td>\n<td>").append(r[0]).append("</td>\n<td>").append(r[1]).append(" (").append(r[2])
					.append(")</td>\n<td>&nbsp;</td>\n");
			for (int i = 3; i < 9; i++)
				sb.append("<td>").append(r[i]).append("</td>\n");
			sb.append("</tr>\n");
		}
		return sb.append("</table></body></html>\n").toString();
	}
}
