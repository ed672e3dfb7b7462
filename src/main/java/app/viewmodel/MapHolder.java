/*
 * Declares a public class whose only member is a no-argument constructor; it declares no fields.
 */
package app.viewmodel;

import java.util.HashMap;

public class MapHolder {

    public MapHolder() {
        new HashMap<>();
    }
}
