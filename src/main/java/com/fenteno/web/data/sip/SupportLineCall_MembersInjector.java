/*
 * Sets the support-line repository field of a SupportLineCall instance through one static setter
 * that assigns the given value directly, null included.
 */
package com.fenteno.web.data.sip;

import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SupportLineCall_MembersInjector {
  public static void injectSupportLineRepository(SupportLineCall instance,
      ISupportLineRepository supportLineRepository) {
    instance.supportLineRepository = supportLineRepository;
  }
}
