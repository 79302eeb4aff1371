/*
 * Passes a default value string straight to the superclass constructor, adding no members.
 */
package welsatra.a.b.a;

public class Setting extends welsatra.a.b.e {

	public Setting(String defaultValue) {
		super(defaultValue);
	}

}
