// Stand-in for the outside metadata library's USGS part of a streamflow measurement: the values
// and the builder that CwmsMeasurementUtil calls.
package mil.army.usace.hec.metadata.measurement;

public final class UsgsMeasurement
{
	private final Double _airTemp;
	private final String _currentRating;
	private final String _controlCondition;
	private final String _flowAdjustment;
	private final Double _deltaHeight;
	private final Double _deltaTime;
	private final Double _percentDifference;
	private final String _remarks;
	private final Double _shiftUsed;
	private final Double _waterTemp;

	private UsgsMeasurement(Builder builder)
	{
		_airTemp = builder._airTemp;
		_currentRating = builder._currentRating;
		_controlCondition = builder._controlCondition;
		_flowAdjustment = builder._flowAdjustment;
		_deltaHeight = builder._deltaHeight;
		_deltaTime = builder._deltaTime;
		_percentDifference = builder._percentDifference;
		_remarks = builder._remarks;
		_shiftUsed = builder._shiftUsed;
		_waterTemp = builder._waterTemp;
	}

	public Double getAirTemp()
	{
		return _airTemp;
	}

	public String getCurrentRating()
	{
		return _currentRating;
	}

	public String getControlCondition()
	{
		return _controlCondition;
	}

	public String getFlowAdjustment()
	{
		return _flowAdjustment;
	}

	public Double getDeltaHeight()
	{
		return _deltaHeight;
	}

	public Double getDeltaTime()
	{
		return _deltaTime;
	}

	public Double getPercentDifference()
	{
		return _percentDifference;
	}

	public String getRemarks()
	{
		return _remarks;
	}

	public Double getShiftUsed()
	{
		return _shiftUsed;
	}

	public Double getWaterTemp()
	{
		return _waterTemp;
	}

	public static final class Builder
	{
		private Double _airTemp;
		private String _currentRating;
		private String _controlCondition;
		private String _flowAdjustment;
		private Double _deltaHeight;
		private Double _deltaTime;
		private Double _percentDifference;
		private String _remarks;
		private Double _shiftUsed;
		private Double _waterTemp;

		public Builder withAirTemp(Double airTemp)
		{
			_airTemp = airTemp;
			return this;
		}

		public Builder withCurrentRating(String currentRating)
		{
			_currentRating = currentRating;
			return this;
		}

		public Builder withControlCondition(String controlCondition)
		{
			_controlCondition = controlCondition;
			return this;
		}

		public Builder withFlowAdjustment(String flowAdjustment)
		{
			_flowAdjustment = flowAdjustment;
			return this;
		}

		public Builder withDeltaHeight(Double deltaHeight)
		{
			_deltaHeight = deltaHeight;
			return this;
		}

		public Builder withDeltaTime(Double deltaTime)
		{
			_deltaTime = deltaTime;
			return this;
		}

		public Builder withPercentDifference(Double percentDifference)
		{
			_percentDifference = percentDifference;
			return this;
		}

		public Builder withRemarks(String remarks)
		{
			_remarks = remarks;
			return this;
		}

		public Builder withShiftUsed(Double shiftUsed)
		{
			_shiftUsed = shiftUsed;
			return this;
		}

		public Builder withWaterTemp(Double waterTemp)
		{
			_waterTemp = waterTemp;
			return this;
		}

		public UsgsMeasurement build()
		{
			return new UsgsMeasurement(this);
		}
	}
}
