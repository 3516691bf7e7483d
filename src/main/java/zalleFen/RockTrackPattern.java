/*
 * Build adds the complex instrument to the shared list, with no rule defined.
 */
package zalleFen;

public class RockTrackPattern extends TrackPattern
{
	public static void build()
	{
		instruments.add("complex");
	}
}
