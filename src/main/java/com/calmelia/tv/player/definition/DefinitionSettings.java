/*
 * Reads the saved picture-quality level through PlayUtils.getPrefInt and returns it in a new
 * settings object. It also reports the matching DefinitionType to the PlayFlowLogger singleton, so
 * play-flow logging knows the current quality.
 */
package com.calmelia.tv.player.definition;

import android.content.Context;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.util.logsystem.PlayFlowLogger;
import com.calmelia.tv.player.util.play.PlayUtils;

/**
 * 清晰度的持久化存储.
 * 
 */
public final class DefinitionSettings {
	// 默认是流畅
	public int definition = 1;

	/*
	 * 加载画质设置.
	 */
	public static DefinitionSettings load(Context context) {
		DefinitionSettings definitionSettings = new DefinitionSettings();
		// 4 is passed as the fallback for the "definition" key, while the field itself starts at
		// 1.
		int settingDefinition = PlayUtils.getPrefInt(context,
		        "definition", 4);

		// A stored -1 skips both the copy and the logger call, so the result keeps definition 1
		// and nothing is logged.
		if (settingDefinition != -1) {
		    definitionSettings.definition = settingDefinition;
		    DefinitionType type = DefinitionType.HIGH;
		    switch (settingDefinition) {
                case 2:
                    type = DefinitionType.HIGH;
                    break;
                case 3:
                    type = DefinitionType.SUPER;
                    break;
                case 1:
                    type = DefinitionType.FLUENCY;
                    break;
                case 4:
                    type = DefinitionType.ORIGINAL;
                    break;
                // Any other number is still stored in definition but logged as HIGH; for example,
                // 5 is kept as 5 and logged as HIGH.
                default:
                    break;
            }
		    PlayFlowLogger.getInstance().setDefinition(type);
		}
		return definitionSettings;
	}
}
