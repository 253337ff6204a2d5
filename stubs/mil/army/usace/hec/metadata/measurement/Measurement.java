// Stand-in for the outside metadata library's streamflow measurement: the values, the reference
// built from office, location, number and instant, and the builder that CwmsMeasurementUtil calls;
// build() refuses a measurement without office, location or instant.
package mil.army.usace.hec.metadata.measurement;

import java.time.Instant;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;

public final class Measurement
{
	private final String _agency;
	private final Instant _instant;
	private final String _officeId;
	private final String _locationId;
	private final String _number;
	private final String _flowUnit;
	private final String _heightUnit;
	private final String _party;
	private final String _tempUnit;
	private final boolean _used;
	private final String _wmComments;
	private final UsgsMeasurement _usgsMeasurement;
	private final StreamflowMeasurement _streamflowMeasurement;
	private final MeasurementRef _ref;

	private Measurement(Builder builder)
	{
		_agency = builder._agency;
		_instant = builder._instant;
		_officeId = builder._officeId;
		_locationId = builder._locationId;
		_number = builder._number;
		_flowUnit = builder._flowUnit;
		_heightUnit = builder._heightUnit;
		_party = builder._party;
		_tempUnit = builder._tempUnit;
		_used = builder._used;
		_wmComments = builder._wmComments;
		_usgsMeasurement = builder._usgsMeasurement;
		_streamflowMeasurement = builder._streamflowMeasurement;
		_ref = new MeasurementRef(_officeId, _locationId, _number, _instant);
	}

	public MeasurementRef getRef()
	{
		return _ref;
	}

	public String getAgency()
	{
		return _agency;
	}

	public Instant getInstant()
	{
		return _instant;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getLocationId()
	{
		return _locationId;
	}

	public String getNumber()
	{
		return _number;
	}

	public String getFlowUnit()
	{
		return _flowUnit;
	}

	public String getHeightUnit()
	{
		return _heightUnit;
	}

	public String getParty()
	{
		return _party;
	}

	public String getTempUnit()
	{
		return _tempUnit;
	}

	public boolean isUsed()
	{
		return _used;
	}

	public String getWmComments()
	{
		return _wmComments;
	}

	public UsgsMeasurement getUsgsMeasurement()
	{
		return _usgsMeasurement;
	}

	public StreamflowMeasurement getStreamflowMeasurement()
	{
		return _streamflowMeasurement;
	}

	public static final class Builder
	{
		private String _agency;
		private Instant _instant;
		private String _officeId;
		private String _locationId;
		private String _number;
		private String _flowUnit;
		private String _heightUnit;
		private String _party;
		private String _tempUnit;
		private boolean _used;
		private String _wmComments;
		private UsgsMeasurement _usgsMeasurement;
		private StreamflowMeasurement _streamflowMeasurement;

		public Builder withAgency(String agency)
		{
			_agency = agency;
			return this;
		}

		public Builder withInstant(Instant instant)
		{
			_instant = instant;
			return this;
		}

		public Builder withOfficeId(String officeId)
		{
			_officeId = officeId;
			return this;
		}

		public Builder withLocationId(String locationId)
		{
			_locationId = locationId;
			return this;
		}

		public Builder withNumber(String number)
		{
			_number = number;
			return this;
		}

		public Builder withFlowUnit(String flowUnit)
		{
			_flowUnit = flowUnit;
			return this;
		}

		public Builder withHeightUnit(String heightUnit)
		{
			_heightUnit = heightUnit;
			return this;
		}

		public Builder withParty(String party)
		{
			_party = party;
			return this;
		}

		public Builder withTempUnit(String tempUnit)
		{
			_tempUnit = tempUnit;
			return this;
		}

		public Builder withUsed(boolean used)
		{
			_used = used;
			return this;
		}

		public Builder withWmComments(String wmComments)
		{
			_wmComments = wmComments;
			return this;
		}

		public Builder withUsgsMeasurement(UsgsMeasurement usgsMeasurement)
		{
			_usgsMeasurement = usgsMeasurement;
			return this;
		}

		public Builder withStreamflowMeasurement(StreamflowMeasurement streamflowMeasurement)
		{
			_streamflowMeasurement = streamflowMeasurement;
			return this;
		}

		public Measurement build() throws DataSetIllegalArgumentException
		{
			if (_officeId == null || _locationId == null || _instant == null)
			{
				throw new DataSetIllegalArgumentException("A measurement needs an office, a location and an instant");
			}
			return new Measurement(this);
		}
	}
}
