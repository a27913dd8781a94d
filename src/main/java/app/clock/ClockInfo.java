/*
 * Pairs a clock view class with the name stored for the style and a premium flag. createClockView
 * matches styles by getName and builds the view by reflection from getClockClass.
 */
package app.clock;

/**
 * One clock style of BillingConstants.getClockStyles: the ClockViewBase subclass that draws
 * it, the name stored as the chosen style, and whether it needs the premium purchase.
 */
public class ClockInfo {

    /**
     * Needs a public constructor taking only a Context, since createClockView looks that one up.
     */
    private final Class clockClass;
    private final String name;
    private final boolean premium;

    public ClockInfo(Class clockClass, String name, boolean premium) {
        this.clockClass = clockClass;
        this.name = name;
        this.premium = premium;
    }

    public Class getClockClass() {
        return clockClass;
    }

    public String getName() {
        return name;
    }

    /**
     * The simple name of the view class, e.g. "BinaryClockView".
     */
    public String getType() {
        return clockClass.getSimpleName();
    }
}
