package app.entity;

import com.garlevel.baseballvszombi.GameLevelScreen;

import widgets.ZOrderSorter;

/**
 * Maps a fixed set of type IDs to unit classes.
 */
public final class EntityFactory 
{
	/*
	 * Creates a game entity by type ID and registers it in the active level.
	 * Returns true on success, false if the type ID is not recognized.
	 */
    public final boolean create(int type)
    {
    	// Each created unit goes into the level's batter list and then into the z-order sorter. A
    	// unit left out of either step would either never update or never draw.
    	if (type == 991) {
            Launcher unit = new Launcher(991);
            GameLevelScreen.getInstance().getBatters().addElement(unit);
            ZOrderSorter.insertSorted(unit);
        } else if (type == 992) {
            Mine unit = new Mine(992);
            GameLevelScreen.getInstance().getBatters().addElement(unit);
            ZOrderSorter.insertSorted(unit);
        } else if (type == 993) {
            // 993 has no unit class, so nothing is created or registered
            return false;
        } else if (type == 994) {
            Blaster unit = new Blaster(994);
            GameLevelScreen.getInstance().getBatters().addElement(unit);
            ZOrderSorter.insertSorted(unit);
        } else if (type == 995) {
            Base unit = new Base(995);
            GameLevelScreen.getInstance().getBatters().addElement(unit);
            ZOrderSorter.insertSorted(unit);
        } else if (type == 996) {
            Pitcher unit = new Pitcher(996);
            GameLevelScreen.getInstance().getBatters().addElement(unit);
            ZOrderSorter.insertSorted(unit);
        } else {
            // Any ID outside 991 to 996 lands here.
            return false;
        }
        return true;
    }
}
