/*
 * A lazily created singleton that turns a numeric type code into a new Persistable for the
 * ObjectSerializer base. Codes 1000 to 1014 each map to a widget, sprite, group, effect or item
 * class, and flag is passed to the constructors that take one. Any other code yields null.
 */
package gameobjects;

import app.serial.ObjectSerializer;
import app.serial.Persistable;
import com.garlevel.baseballvszombi.GameLevelScreen;
import effects.FlashEffect;
import effects.ParticleEffect;
import effects.ShakeEffect;
import effects.TrailEffect;
import items.CoinItem;
import items.HealthItem;
import items.SpeedItem;
import ui.BaseSprite;
import ui.ButtonWidget;
import ui.DialogWidget;
import ui.IconWidget;
import ui.ListWidget;
import ui.TextWidget;
import ui.ValueBar;
import view.ActorSprite;
import view.IconPanel;

public final class ObjectFactory extends ObjectSerializer {

	private static ObjectFactory instance;

	private ObjectFactory() {
	}

	public static ObjectFactory getInstance() {
		if (instance == null) {
			instance = new ObjectFactory();
		}
		return instance;
	}
    
	public final Persistable createSerializable(int objectType, int flag, int index) {

		switch (objectType) {

			case 1000: {
				return new DialogWidget(flag);
			}
			case 1001: {
				return new ButtonWidget(flag);
			}
			case 1002: {
				return new TextWidget(flag);
			}
			case 1003: {
				return new ListWidget(flag);
			}
			case 1004: {
				// Only flags 4, 7, 10 and 12 produce a sprite. Flag 4 wraps the level screen's
				// zombie with 2, flags 7 and 10 wrap its cost box with 21, and flag 12 builds an
				// IconPanel. Any other flag throws.
				BaseSprite sprite = null;
				if (flag == 4) {
					sprite = new ActorSprite(flag, GameLevelScreen.getInstance().getZombie(), 2);
				} else if (flag == 7) {
					sprite = new ActorSprite(flag, GameLevelScreen.getInstance().getCostBox(), 21);
				} else if (flag == 10) {
					sprite = new ActorSprite(flag, GameLevelScreen.getInstance().getCostBox(), 21);
				} else if (flag == 12) {
					sprite = new IconPanel();
				} else if (flag == 4) {
					sprite = new ActorSprite(flag, GameLevelScreen.getInstance().getBatter(), 1);
				}
				if (sprite == null) {
					throw new RuntimeException("You fotgot to add custom object declreations in MenuSerilize");
				} else {
					return sprite;
				}
			}			
			case 1005: {
				return new GroupNode(flag);
			}
			case (1006): {
				return new TrailEffect();
			}
			case (1007): {
				return new FlashEffect();
			}

			case (1008): {
				return new ParticleEffect();
			}

			case (1009): {
				return new ShakeEffect();
			}
			case (1010): {
				return new HealthItem();
			}
			case (1011): {
				return new CoinItem();
			}
			case (1012): {
				return new SpeedItem();
			}
				case (1013): {
					return new IconWidget(flag);
				}
				case (1014): {
					return new ValueBar(flag);
				}
		}
		return null;

	}
}
