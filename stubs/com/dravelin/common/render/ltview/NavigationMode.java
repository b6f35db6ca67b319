// Stand-in for the maker's renderer (com.dravelin.common.render.ltview.NavigationMode), which is not
// in the project: which touches a RenderView may use to move its content.
package com.dravelin.common.render.ltview;

public enum NavigationMode {
  NONE,
  TWO_FINGERS,
  FULL
}
