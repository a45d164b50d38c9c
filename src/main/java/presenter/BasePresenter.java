/*
 * Empty marker that the presenter interfaces extend; it declares no methods.
 */
package presenter;

public interface BasePresenter {
}
