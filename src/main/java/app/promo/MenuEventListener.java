package app.promo;

import gameobjects.MenuEvent;
import gameobjects.MenuListener;

final class MenuEventListener implements MenuListener {


    public final void handleEvent(MenuEvent de) {
        // Only type-0 events act: source id 2 stores a like, id 3 opens the page.
        if (de.getType() != 0) {
            return;
        }

        switch (de.getSource().getId()) {
            case 2:
                FacebookLikeActions.markLiked();
                return;

            case 3:
                FacebookLikeActions.openFacebookPage();
                return;
        }
    }
}
