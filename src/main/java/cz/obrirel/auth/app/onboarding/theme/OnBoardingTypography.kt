/*
 * Holds the text styles for the onboarding screens as an immutable data class. Every property
 * defaults to a fixed size, weight and line height, so a caller can replace single styles through
 * constructor arguments or copy() and keep the rest.
 */
package cz.obrirel.auth.app.onboarding.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The title's line height equals its 32sp font size, while each body style's line height is larger
 * than its size. Button, bodyM and bodyMBold all share 16sp but differ in weight or line height.
 */
data class OnBoardingTypography(
    val button: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.sp
    ),
    val title: TextStyle = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 32.sp,
    ),
    val bodyS: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
    ),
    val bodyM: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
    ),
    val bodyMBold: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    ),
    val mediumS: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    ),
)
