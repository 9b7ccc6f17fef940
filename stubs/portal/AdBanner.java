// Stand-in for the portal SDK's ad banner. No ad service is reached: refresh() only counts the
// requests the game makes.
package portal;

public final class AdBanner {
	public int refreshes;

	public void refresh() {
		this.refreshes++;
	}
}
