/*
 * Names four definition levels, converts each to an int code from 1 to 4 and back, and gives each
 * a spaced Chinese label through toString.
 */
package com.calmelia.tv.logger.entity;

/**
 * 清晰度类型 包括流畅、高清、超清、原画
 */
public enum DefinitionType {
	// 流畅,高清,超清、原画
    FLUENCY(), HIGH(), SUPER(), ORIGINAL();

	/**
	 * Codes other than 1 to 4, such as 0 or 7, map to HIGH, so valueToType(7).getValue() returns
	 * 2.
	 */
	public static DefinitionType valueToType(int value) {
		DefinitionType type;
		switch (value) {
		case 1:
			type = FLUENCY;
			break;
		case 2:
			type = HIGH;
			break;
		case 3:
			type = SUPER;
			break;
		case 4:
			type = ORIGINAL;
			break;
		default:
			type = HIGH;
			break;
		}
		return type;
	}

    public final int getValue() {
    	switch (this) {
    	case FLUENCY:
    		return 1;
    	case HIGH:
    		return 2;
    	case SUPER:
    		return 3;
    	case ORIGINAL:
    		return 4;
    	default:
    		return 2;
    	}
    }
    
    @Override
    public final String toString() {
    	switch (this) {
    	case FLUENCY:
    		return "流 畅";
    	case HIGH:
    		return "高 清";
    	case SUPER:
    		return "超 清";
    	case ORIGINAL:
    		return "原 画";
    	default:
    		return "高 清";
    	}
    }
}
