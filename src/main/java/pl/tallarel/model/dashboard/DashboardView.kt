package pl.tallarel.model.dashboard

import pl.tallarel.model.BaseActivityView

interface DashboardView : BaseActivityView
