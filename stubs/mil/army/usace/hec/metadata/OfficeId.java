// Stand-in for the outside metadata library's office id: the office's short name.
package mil.army.usace.hec.metadata;

import java.util.Objects;

public final class OfficeId
{
	private final String _id;

	public OfficeId(String id)
	{
		_id = Objects.requireNonNull(id, "office id");
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof OfficeId && ((OfficeId) o)._id.equals(_id);
	}

	@Override
	public int hashCode()
	{
		return _id.hashCode();
	}

	@Override
	public String toString()
	{
		return _id;
	}
}
