/*
 * Supplies an IPartnerReportRepository built by RepositoryModule from an Android Context, the
 * database service and the file repository. get() resolves all three from Providers and forwards
 * them to the static providePartnerReportRepository, which does the module call and the null
 * check. The file repository comes through a Provider, so obtaining this repository can also run
 * whatever that provider does to produce one.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePartnerReportRepositoryFactory implements Provider<IPartnerReportRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  /**
   * Keeps the three providers without invoking them.
   */
  public RepositoryModule_ProvidePartnerReportRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
  }

  /**
   * Context is resolved first, then the database service, then the file repository. An exception
   * from any of them stops the call before the module method runs.
   */
  @Override
  public IPartnerReportRepository get() {
    return providePartnerReportRepository(module, contextProvider.get(), dbServiceProvider.get(), fileRepositoryProvider.get());
  }

  public static RepositoryModule_ProvidePartnerReportRepositoryFactory create(
      RepositoryModule module, Provider<Context> contextProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IFileRepository> fileRepositoryProvider) {
    return new RepositoryModule_ProvidePartnerReportRepositoryFactory(module, contextProvider, dbServiceProvider, fileRepositoryProvider);
  }

  public static IPartnerReportRepository providePartnerReportRepository(RepositoryModule instance,
      Context context, DatabaseService dbService, IFileRepository fileRepository) {
    // A null from the module is reported as a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.providePartnerReportRepository(context, dbService, fileRepository));
  }
}
