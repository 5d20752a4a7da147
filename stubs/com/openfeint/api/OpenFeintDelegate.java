// Stand-in for the OpenFeint online service's callback type; the app subclasses it with an empty
// body.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
