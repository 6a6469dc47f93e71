// Stand-in for the kit that TopActivity hands to the outside start-up library a.a.a.a.c:
// it does nothing.
package com.a.a;

public class a_2 {
}
