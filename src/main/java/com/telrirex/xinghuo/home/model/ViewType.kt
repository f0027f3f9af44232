/*
 * Declares an enum with no constants, so it has no values.
 */
package com.telrirex.xinghuo.home.model

enum class ViewType {
}
