package com.vallarex.general.ui.extendviews;

/**
 * Expand and collapse state. toString returns the constant's name.
 */
enum SlipVideoLayout$SlideState{
	EXPANDED("EXPANDED"),		// 普通大小
	COLLAPSED("COLLAPSED"); 	// 收缩状态
	private final String label;
	
	SlipVideoLayout$SlideState(String label){
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
