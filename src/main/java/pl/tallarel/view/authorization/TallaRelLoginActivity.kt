package pl.tallarel.view.authorization

/** The login screen for the external mode. */
class TallaRelLoginActivity : LoginActivity()
