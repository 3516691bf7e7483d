/*
 * Keeps the rule and instrument lists in static fields, so every pattern's build appends to the
 * same two lists.
 */
package zalleFen;

import java.util.ArrayList;

abstract class TrackPattern
{
	public static ArrayList<InstrumentRule> rules = new ArrayList<InstrumentRule>();
	public static ArrayList<String> instruments = new ArrayList<String>();
	
	protected static void define(InstrumentRule rule)
	{
		rules.add(rule);
	}
	
	static void build()
	{
		
	}
}
