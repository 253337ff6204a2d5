// Stand-in for the outside metadata library's flow part of a streamflow measurement: the values
// and the builder that CwmsMeasurementUtil calls.
package mil.army.usace.hec.metadata.measurement;

public final class StreamflowMeasurement
{
	private final Double _flow;
	private final Double _gageHeight;
	private final String _quality;

	private StreamflowMeasurement(Builder builder)
	{
		_flow = builder._flow;
		_gageHeight = builder._gageHeight;
		_quality = builder._quality;
	}

	public Double getFlow()
	{
		return _flow;
	}

	public Double getGageHeight()
	{
		return _gageHeight;
	}

	public String getQuality()
	{
		return _quality;
	}

	public static final class Builder
	{
		private Double _flow;
		private Double _gageHeight;
		private String _quality;

		public Builder withFlow(Double flow)
		{
			_flow = flow;
			return this;
		}

		public Builder withGageHeight(Double gageHeight)
		{
			_gageHeight = gageHeight;
			return this;
		}

		public Builder withQuality(String quality)
		{
			_quality = quality;
			return this;
		}

		public StreamflowMeasurement build()
		{
			return new StreamflowMeasurement(this);
		}
	}
}
