/*
 * Holds one shared token named NULL with value 0, exposed as a static constant.
 */
package constants;

import tokens.NamedToken;

public abstract class Constants {

    public static final NamedToken nullState = new NamedToken("NULL", 0);
}
