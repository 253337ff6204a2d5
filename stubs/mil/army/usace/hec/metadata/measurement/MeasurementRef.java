// Stand-in for the outside metadata library's measurement reference: office, location, number and
// instant of one measurement; refs sort by office, location, instant, then number.
package mil.army.usace.hec.metadata.measurement;

import java.time.Instant;
import java.util.Comparator;

public final class MeasurementRef implements Comparable<MeasurementRef>
{
	private static final Comparator<MeasurementRef> ORDER = Comparator
			.comparing((MeasurementRef r) -> r._officeId)
			.thenComparing(r -> r._locationId)
			.thenComparing(r -> r._instant)
			.thenComparing(r -> r._number, Comparator.nullsFirst(Comparator.naturalOrder()));

	private final String _officeId;
	private final String _locationId;
	private final String _number;
	private final Instant _instant;

	public MeasurementRef(String officeId, String locationId, String number, Instant instant)
	{
		_officeId = officeId;
		_locationId = locationId;
		_number = number;
		_instant = instant;
	}

	public Instant getInstant()
	{
		return _instant;
	}

	@Override
	public int compareTo(MeasurementRef other)
	{
		return ORDER.compare(this, other);
	}
}
