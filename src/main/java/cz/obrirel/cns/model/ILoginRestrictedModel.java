/*
 * Tells whether playing the content requires a logged-in user.
 */
package cz.obrirel.cns.model;

/**
 * Content that only a logged-in user may play.
 */
public interface ILoginRestrictedModel {
    boolean isLoginRestricted();
}
