package app.settings;

import com.brilatra.alwayson.R;

/**
 * Attribute lists for obtainStyledAttributes, in the index order their readers use.
 */
public abstract class StyleableIds {

    /**
     * battery.WaveView: 0 front color, 1 back color, 2 progress, 3 amplitude, 4 speed, 5 wave
     * length.
     */
    public static final int[] waveViewAttrs = {
            R.attr.waveFrontColor,
            R.attr.waveBackColor,
            R.attr.waveProgress,
            R.attr.waveAmplitude,
            R.attr.waveSpeed,
            R.attr.waveLength
    };
}
