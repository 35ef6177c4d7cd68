/*
 * Adds a display name to a profile; getName and toString pass the stored name through Lang.get
 * unless multiLingualName is false.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.config.AbstractProfile;

public class AbstractNamedProfile extends AbstractProfile
{
	public String name = "noName";
	public Boolean multiLingualName = true;
	
	public String getName()
	{
		if (multiLingualName)
		{
			return Lang.get(name);
		}
		else
		{
			return name;
		}
	}

	public void setName(String name, boolean multiLingual)
	{
		this.name = name;
		this.multiLingualName = multiLingual;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
}
