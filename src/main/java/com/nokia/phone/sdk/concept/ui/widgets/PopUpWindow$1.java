package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * Declares no members, so it has neither state nor behaviour.
 */
class PopUpWindow$1 {
}
