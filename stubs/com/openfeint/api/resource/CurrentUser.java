// Stand-in for the OpenFeint online service's signed-in user; the stand-in never has one.
package com.openfeint.api.resource;

public class CurrentUser {
	public String name;
}
