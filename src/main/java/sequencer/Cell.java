/*
 * Stores one step's state as a byte; any nonzero value counts as enabled, while enable writes 1
 * and disable writes 0.
 */
package sequencer;

import java.io.Serializable;

public class Cell implements Serializable
{
	private static final long serialVersionUID = 8142957736114028652L;
	
	private byte value;
	
	public Cell()
	{
		this.value = 0;
	}
	
	public Cell(byte value)
	{
		this.value = value;
	}
	
	public boolean isEnabled()
	{
		return value != 0;
	}
	
	public void enable()
	{
		this.value = 1;
	}
	
	public void disable()
	{
		this.value = 0;
	}
	
	public void setValue(byte value)
	{
		this.value = value;
	}
	
	public byte getValue()
	{
		return this.value;
	}
}
