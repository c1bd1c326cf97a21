package app.promo;

import gameobjects.MenuEvent;
import gameobjects.MenuListener;

final class MenuEventListener implements MenuListener {


    public final void handleEvent(MenuEvent event) {
        // Only ACTIVATED events act: source id 2 stores a like, id 3 opens the page.
        if (event.getType() != MenuEvent.ACTIVATED) {
            return;
        }

        switch (event.getSource().getId()) {
            case 2:
                FacebookLikeActions.markLiked();
                return;

            case 3:
                FacebookLikeActions.openFacebookPage();
                return;
        }
    }
}
