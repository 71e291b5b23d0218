/*
 * A fixed set of podcast genre constants, each carrying an integer id in genreId. Finding a
 * constant by its id means scanning values(), because the enum has no reverse map.
 */
package com.sylenia.android.feeds.itunes

enum class ITunesGenres(val genreId: Int) {
  Arts(1301),
  Comedy(1303),
  Education(1304),
  KidsFamily(1305),
  Health(1307),
  TVFilm(1309),
  Music(1310),
  NewsPolitics(1311),
  ReligionSpirituality(1314),
  ScienceMedicine(1315),
  SportsRecreation(1316),
  Technology(1318),
  Business(1321),
  GamesHobbies(1323),
  SocietyCulture(1324),
  GovernmentOrganizations(1325),
}
