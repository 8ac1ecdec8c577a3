// Stand-in for AndEngine's Text: only named as a field type here.
package org.andengine.entity.text;

import org.andengine.entity.Entity;

public class Text extends Entity {
}
