// Stand-in for the host program's injection API, which cannot be had here: this project calls none
// of its members.
package com.ur.injection;

public interface Builder {
}
