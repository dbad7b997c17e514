package content

import app.content.ContentViewModel

/** The content shown by one section of the app, shared by its list and its section view. */
class MedicamentContentListViewModel : ContentViewModel()
