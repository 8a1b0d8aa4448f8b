package com.vellelia.yes.dev.i18n;

/**
 * 智能终端 词组定义
 */
public class MobileStrDef {

	// True 
	public final static String D_True = "True";
	
	// False 
	public final static String D_False = "False";
	
	// basic info
	public final static String D_BASICINFO = "BasicInfo";
	
	// css
	public final static String D_CSS = "CSS";
	
	// HasNavigationBar
    public final static String D_HasNavigationBar = "HasNavigationBar";
    
    // VersionPath
    public final static String D_VersionPath = "VersionPath";
    
    // sysLanguage
    public final static String D_SysLanguage = "SysLanguage";
    
    // passErrorCount
	public final static String D_PassErrorCount = "PassErrorCount";
    
	// passEnableTime
    public final static String D_PassEnableTime = "PassEnableTime";
    
    // disableKeyboard
    public final static String D_DisableKeyboard = "DisableKeyboard";
    
    // serverVersion
    public final static String D_ServerVersion = "ServerVersion";
    
    // navigation bar info 
	public final static String D_NavigationBarInfo = "NavigationBarInfo";
	
	// navigation bar style
	public final static String D_NavigationBarStyle = "NavigatonBarStyle";
	
	// none
	public final static String D_NavigationBarStyleNone = "NavigationBarStyleNone";
	
	// default
	public final static String D_NavigationBarStyleDefault = "NavigatonBarStyleDefault";
	
	// custom
	public final static String D_NavigationBarStyleCustom = "NavigatonBarStyleCustom";
	
	// navigation bar title
	public final static String D_NavigationBarTitle = "NavigationBarTitle";
	
	// navigation bar background color
	public final static String D_NavigationBarBackColor = "NavigationBarBackColor";
	
	// navigation bar forecolor
	public final static String D_NavigationBarForeColor = "NavigationBarForeColor";
	
	// has left button
	public final static String D_NavigationBarHasLeftButton = "NavigationBarHasLeftButton";
	
	// navigation bar left icon
	public final static String D_NavigationBarLeftIcon = "NavigationBarLeftIcon";
	
	// navigation bar left event
	public final static String D_NavigationBarLeftEvent = "NavigationBarLeftEvent";
	
	// navigation bar has right button
	public final static String D_NavigationBarHasRightButton = "NavigationBarHasRightButton";
	
	// navigation bar right icon
	public final static String D_NavigationBarRightIcon = "NavigationBarRightIcon";
	
	// navigation bar right event
	public final static String D_NavigationBarRightEvent = "NavigationBarRihgtEvent";
	
	// navigation bar elevation
	public final static String D_NavigationBarElevation = "NavigationBarElevation";
	
	// event def info 
	public final static String D_EventDefInfo = "EventDefInfo";
	
	// event def type
	public final static String D_EventDefType = "EventDefType";
	
	// signal
	public final static String D_EventDefTypeSignal = "EventDefTypeSignal";
	
	// background task info
	public final static String D_BackgroundTaskInfo = "BackgroundTaskInfo";
	
	// receive service
	public final static String D_ReceiveService = "ReceiveService";
	
	// loop time
	public final static String D_LoopTime = "LoopTime";
	
	// vibrator def info
	public final static String D_VibratorDefInfo = "VibratorDefInfo";
	
	// shark once
	public final static String D_SharkOnce = "SharkOnce";
	
	// shark loop
	public final static String D_SharkLoop = "SharkLoop";
	
	// mill seconds
	public final static String D_Milliseconds = "Milliseconds";
	
	// pattern
	public final static String D_Pattern = "Pattern";
	
	// repeat
	public final static String D_Repeat = "Repeat";
	
	// delay time
	public final static String D_DelayTime = "DelayTime";
	
	// sound pool info
	public final static String D_SoundPoolInfo = "SoundPoolInfo";
	
	// path
	public final static String D_Path = "Path";
	
	// left volume
	public final static String D_LeftVolume = "LeftVolume";
	
	// right volume
	public final static String D_RightVolume = "RightVolume";
	
	// priority
	public final static String D_Priority = "Priority";
	
	// loop
	public final static String D_Loop = "Loop";
	
	// rate
	public final static String D_Rate = "Rate";
	
	// Animation Collection
	public final static String D_AnimCollection = "AnimCollection";

	// Duration
	public final static String D_Duration = "Duration";

	// Max Duration
	public final static String D_MaxDuration = "MaxDuration";

	// RepeatMode
	public final static String D_RepeatMode = "RepeatMode";

	// Restart
	public final static String D_RepeatMode_Restart = "Restart";

	// Reverse
	public final static String D_RepeatMode_Reverse = "Reverse";
	
	// RepeatCount
	public final static String D_RepeatCount = "RepeatCount";
	
	// StartOffset
	public final static String D_StartOffset = "StartOffset";

	// FillAfter
	public final static String D_FillAfter = "FillAfter";
	
	// FillBefore
	public final static String D_FillBefore = "FillBefore";
	
	// Interpolator
	public final static String D_Interpolator = "Interpolator";

	// AnimationSet 
	public final static String D_AnimType_AnimSet = "AnimSet";
	
	// AccelerateDecelerate
	public final static String D_Interpolator_AccelerateDecelerate = "AccelerateDecelerate";
	
	// Accelerate
	public final static String D_Interpolator_Accelerate = "Accelerate";
	
	// Decelerate
	public final static String D_Interpolator_Decelerate = "Decelerate";
	
	// Linear
	public final static String D_Interpolator_Linear = "Linear";

	// Anticipate
	public final static String D_Interpolator_Anticipate = "Anticipate";
	
	// AnticipateOvershoot	
	public final static String D_Interpolator_AnticipateOvershoot = "AnticipateOvershoot";
	
	// Bounce
	public final static String D_Interpolator_Bounce = "Bounce";
	
	// Cycle
	public final static String D_Interpolator_Cycle = "Cycle";
	
	// Overshoot
	public final static String D_Interpolator_Overshoot = "Overshoot";

	// AnimType
	public final static String D_AnimType = "AnimType";
	
	// RotateAnimation
	public final static String D_AnimType_RotateAnim = "RotateAnim";
	
	// ScaleAnimation
	public final static String D_AnimType_ScaleAnim = "ScaleAnim";
	
	// TranslateAnimation
	public final static String D_AnimType_TranslateAnim = "TranslateAnim";
	
	// AlphaAnimation
	public final static String D_AnimType_AlphaAnim = "AlphaAnim";
	
	// LayoutAnimation
	public final static String D_AnimType_LayoutAnim = "LayoutAnim";
	
	// PivotXType
	public final static String D_PivotXType = "PivotXType";
	
	// PivotXValue
	public final static String D_PivotXValue = "PivotXValue";
	
	// PivotYType
	public final static String D_PivotYType = "PivotYType";
	
	// PivotYValue
	public final static String D_PivotYValue = "PivotYValue";
	
	// Absolute
	public final static String D_AnimSizeType_Absolute = "Absolute";
	
	// Self
	public final static String D_AnimSizeType_Self = "Self";

	// Parent
	public final static String D_AnimSizeType_Parent = "Parent";
	
	// FromDegrees
	public final static String D_FromDegrees = "FromDegrees";
	
	// ToDegrees
	public final static String D_ToDegrees = "ToDegrees";
	
	// FromX
	public final static String D_FromX = "FromX";
	
	// ToX
	public final static String D_ToX = "ToX";
	
	// FromY
	public final static String D_FromY = "FromY";
	
	// ToY
	public final static String D_ToY = "ToY";
	
	// FromXType
	public final static String D_FromXType = "FromXType";
	
	// FromXValue
	public final static String D_FromXValue = "FromXValue";
	
	// ToXType
	public final static String D_ToXType = "ToXType";

	// ToXValue
	public final static String D_ToXValue = "ToXValue";
	
	// FromYType
	public final static String D_FromYType = "FromYType";

	// FromYValue
	public final static String D_FromYValue = "FromYValue";
 
	// ToYType
	public final static String D_ToYType = "ToYType";

	// ToYValue
	public final static String D_ToYValue = "ToYValue";
	
	// FromAlpha
	public final static String D_FromAlpha = "FromAlpha";

	// ToAlpha
	public final static String D_ToAlpha = "ToAlpha";
	
	// ShareInterpolator
	public final static String D_ShareInterpolator = "ShareInterpolator";
	
	// Add AnimItem
	public final static String D_AddAnimItem = "AddAnimItem";
}
